/*
 * Decodes a CompletionMode from a buffer, treating the read int as an index into the enum's
 * constants in declaration order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object CompletionModeReader : (AbstractBuffer) -> Enum<*> {
    override fun invoke(buffer: AbstractBuffer): Enum<*> {
        val ordinal = buffer.readInt()
        // An index outside the constant array makes this access throw instead of returning a
        // value.
        return CompletionMode::class.java.enumConstants[ordinal]
    }
}
