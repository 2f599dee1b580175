/*
 * Defines an enum with the single constant Unknown, marshalled as its ordinal, so the only valid
 * int on the wire is 0.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class PlatformKind {
    Unknown;

    companion object {
        val marshaller: IMarshaller<PlatformKind> = object : IMarshaller<PlatformKind> {
            override val _type: Class<PlatformKind> = PlatformKind::class.java
            // Any int other than 0 throws from the values() lookup.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PlatformKind = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PlatformKind) = buffer.writeInt(value.ordinal)
        }
    }
}
