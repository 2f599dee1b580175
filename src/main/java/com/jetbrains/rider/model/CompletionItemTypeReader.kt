/*
 * Decodes a CompletionItemType from a buffer by reading an int and using it as an index into the
 * enum's constants.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object CompletionItemTypeReader : (AbstractBuffer) -> Enum<*> {
    override fun invoke(buffer: AbstractBuffer): Enum<*> {
        val ordinal = buffer.readInt()
        return CompletionItemType::class.java.enumConstants[ordinal]
    }
}
