/*
 * UI context key enum exchanged as its ordinal Int: Caret is 0, Focus 1, Selection 2, TextControl
 * 3 and Document 4. read looks the Int up in values(), so the order is part of the protocol, and
 * numbers outside 0..4 throw.
 */
package com.jetbrains.rider.model.uicontext

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class ContextKey {
    Caret,
    Focus,
    Selection,
    TextControl,
    Document;

    companion object {
        val marshaller: IMarshaller<ContextKey> = object : IMarshaller<ContextKey> {
            override val _type: Class<ContextKey> = ContextKey::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ContextKey = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ContextKey) = buffer.writeInt(value.ordinal)
        }
    }
}
