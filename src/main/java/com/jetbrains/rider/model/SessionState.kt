/*
 * Declares an enum with a marshaller that encodes a value as its ordinal int and decodes it by
 * indexing values(), so the wire form depends only on declaration order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class SessionState {
    ;

    companion object {
        val marshaller: IMarshaller<SessionState> = object : IMarshaller<SessionState> {
            override val _type: Class<SessionState> = SessionState::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SessionState = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SessionState) = buffer.writeInt(value.ordinal)
        }
    }
}
