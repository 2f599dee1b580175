/*
 * Sends a BuildEventKind over the wire as the int ordinal of its constant, and read indexes
 * values() by that int, so both sides must declare the constants in the same order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class BuildEventKind {
    Error;

    companion object {
        val marshaller: IMarshaller<BuildEventKind> = object : IMarshaller<BuildEventKind> {
            override val _type: Class<BuildEventKind> = BuildEventKind::class.java
            // Error is the only constant, so it is written as 0; reading any other int indexes
            // past values() and throws.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BuildEventKind = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BuildEventKind) = buffer.writeInt(value.ordinal)
        }
    }
}
