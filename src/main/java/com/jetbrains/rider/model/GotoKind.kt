/*
 * Defines two goto kinds with a marshaller that sends each kind as its declaration index.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class GotoKind {
    GotoSymbol,
    GotoExceptionClass;

    companion object {
        val marshaller: IMarshaller<GotoKind> = object : IMarshaller<GotoKind> {
            override val _type: Class<GotoKind> = GotoKind::class.java
            // Reading 1 yields GotoExceptionClass. An int outside 0..1 throws
            // ArrayIndexOutOfBoundsException from the values() lookup.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GotoKind = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GotoKind) = buffer.writeInt(value.ordinal)
        }
    }
}
