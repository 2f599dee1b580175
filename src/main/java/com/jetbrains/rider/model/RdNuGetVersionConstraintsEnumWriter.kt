/*
 * Encodes a version constraint as one int, the form the enum reader expects.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

// Writes an enum constant as its ordinal.
object RdNuGetVersionConstraintsEnumWriter : (AbstractBuffer, RdNuGetVersionConstraints) -> Unit {
    override fun invoke(
        stream: AbstractBuffer,
        x: RdNuGetVersionConstraints
    ) {
        // Reader and writer must share the enum's constant order, or ints decode to the wrong
        // constant.
        stream.writeInt(x.ordinal)
    }
}
