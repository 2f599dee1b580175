/*
 * Three completion modes, sent on the wire as their ordinals: Basic is 0, Import is 1, Smart is 2.
 * Reordering or inserting constants changes those numbers for both sides.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class CompletionMode {
    Basic,
    Import,
    Smart;

    companion object {
        val marshaller: IMarshaller<CompletionMode> = object : IMarshaller<CompletionMode> {
            override val _type: Class<CompletionMode> = CompletionMode::class.java
            // Reading 3 or any negative int falls outside values() and throws.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionMode = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionMode) = buffer.writeInt(value.ordinal)
        }
    }
}
