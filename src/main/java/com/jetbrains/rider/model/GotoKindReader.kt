/*
 * Turns the next int in the buffer into the GotoKind constant at that declaration index, and an
 * out-of-range index throws.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

/**
 * Reads a [GotoKind] constant by its ordinal.
 */
object GotoKindReader : (AbstractBuffer) -> Enum<*> {
    override operator fun invoke(buffer: AbstractBuffer): Enum<*> {
        val ordinal = buffer.readInt()
        return GotoKind::class.java.enumConstants[ordinal]
    }
}
