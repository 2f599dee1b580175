/*
 * A one-value enum serialised as its ordinal, by a marshaller that reads and writes a single Int.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class AssertMode {
    ThrowAssert;

    companion object {
        val marshaller: IMarshaller<AssertMode> = object : IMarshaller<AssertMode> {
            override val _type: Class<AssertMode> = AssertMode::class.java
            // ThrowAssert travels as 0; reading any other Int throws
            // ArrayIndexOutOfBoundsException from values().
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AssertMode = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AssertMode) = buffer.writeInt(value.ordinal)
        }
    }
}
