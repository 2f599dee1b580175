/*
 * Enum with no constants, carrying an ordinal-based marshaller. Because values() is empty, any
 * read indexes an empty array and throws, and no instance exists that could be written.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class CompletionItemType {
    ;

    companion object {
        val marshaller: IMarshaller<CompletionItemType> = object : IMarshaller<CompletionItemType> {
            override val _type: Class<CompletionItemType> = CompletionItemType::class.java
            // Decodes the int as an index into values(); an index outside the range throws instead
            // of returning a value.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionItemType = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionItemType) = buffer.writeInt(value.ordinal)
        }
    }
}
