/*
 * Writes a ModificationSide as its Int ordinal, which ModificationSideReader maps back through
 * values().
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object ModificationSideWriter : (AbstractBuffer, ModificationSide) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: ModificationSide) {
        stream.writeInt(x.ordinal)
    }
}
