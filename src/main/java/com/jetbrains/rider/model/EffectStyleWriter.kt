/*
 * Writes an EffectStyle as its ordinal int, so both ends must declare the constants in the same
 * order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

private object EffectStyleWriter : (AbstractBuffer, EffectStyle) -> Unit {
    override operator fun invoke(stream: AbstractBuffer, x: EffectStyle) {
        stream.writeInt(x.ordinal)
    }
}
