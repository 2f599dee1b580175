/*
 * Encodes RdProjectModelDumpFlags as its ordinal int, so reordering the enum's constants changes
 * what each encoded number means.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdProjectModelDumpFlagsWriter : (AbstractBuffer, RdProjectModelDumpFlags) -> Unit {
    override fun invoke(stream: AbstractBuffer, value: RdProjectModelDumpFlags) {
        stream.writeInt(value.ordinal)
    }
}
