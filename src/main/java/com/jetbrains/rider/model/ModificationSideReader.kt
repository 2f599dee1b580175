/*
 * Reads a ModificationSide as an Int ordinal indexed into values(); an out-of-range ordinal
 * throws.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object ModificationSideReader : (AbstractBuffer) -> ModificationSide {
    override fun invoke(buffer: AbstractBuffer): ModificationSide {
        val ordinal = buffer.readInt()
        return ModificationSide.values()[ordinal]
    }
}
