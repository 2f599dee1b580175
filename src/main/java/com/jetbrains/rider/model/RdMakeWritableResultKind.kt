/*
 * Declares an enum with no constants, together with an ordinal-based marshaller like the other
 * enums here.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdMakeWritableResultKind {
    ;

    companion object {
        val marshaller: IMarshaller<RdMakeWritableResultKind> = object : IMarshaller<RdMakeWritableResultKind> {
            override val _type: Class<RdMakeWritableResultKind> = RdMakeWritableResultKind::class.java
            // values() is an empty array, so read throws ArrayIndexOutOfBoundsException for every
            // integer it receives.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMakeWritableResultKind = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMakeWritableResultKind) = buffer.writeInt(value.ordinal)
        }
    }
}
