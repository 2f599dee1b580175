/*
 * Single-constant enum whose companion object is itself the marshaller; the marshaller property
 * simply returns that same object. Visible travels as ordinal 0, and read throws on any other Int.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class ControlVisibility {
    Visible;

    companion object : IMarshaller<ControlVisibility> {
        override val _type: Class<ControlVisibility> = ControlVisibility::class.java
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ControlVisibility = values()[buffer.readInt()]
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ControlVisibility) = buffer.writeInt(value.ordinal)
        val marshaller: IMarshaller<ControlVisibility> get() = this
    }
}
