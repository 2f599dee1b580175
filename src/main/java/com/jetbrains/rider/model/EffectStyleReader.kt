/*
 * Maps an int read from the buffer to the EffectStyle constant at that ordinal, and an index
 * outside the constants throws.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

private object EffectStyleReader : (AbstractBuffer) -> EffectStyle {
    override operator fun invoke(it: AbstractBuffer): EffectStyle {
        val index = it.readInt()
        return EffectStyle::class.java.enumConstants[index]
    }
}
