/*
 * Defines a one-constant enum, Frontend, whose marshaller writes its ordinal 0 and reads by
 * indexing values().
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class OriginKind {
    Frontend;

    companion object {
        val marshaller: IMarshaller<OriginKind> = object : IMarshaller<OriginKind> {
            override val _type: Class<OriginKind> = OriginKind::class.java
            // Only 0 maps to a constant; any other int throws from the array index.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): OriginKind = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OriginKind) = buffer.writeInt(value.ordinal)
        }
    }
}
