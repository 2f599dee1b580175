/*
 * Lists Entity Framework log levels. The marshaller sends a constant as its ordinal integer and
 * read looks it up in values(), so Info travels as 0.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdEntityFrameworkLogLevel {
    Info;

    companion object {
        val marshaller: IMarshaller<RdEntityFrameworkLogLevel> = object : IMarshaller<RdEntityFrameworkLogLevel> {
            override val _type: Class<RdEntityFrameworkLogLevel> = RdEntityFrameworkLogLevel::class.java
            // Any integer other than 0 is out of range for values() and throws
            // ArrayIndexOutOfBoundsException; adding or reordering constants changes the numbers.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEntityFrameworkLogLevel = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEntityFrameworkLogLevel) = buffer.writeInt(value.ordinal)
        }
    }
}
