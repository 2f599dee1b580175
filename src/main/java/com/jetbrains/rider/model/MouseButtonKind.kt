/*
 * Declares an enum with an empty constant list and an ordinal-based marshaller. Write sends the
 * ordinal int, and read looks the int up in values(), which here holds nothing.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class MouseButtonKind {
    ;

    companion object {
        val marshaller: IMarshaller<MouseButtonKind> = object : IMarshaller<MouseButtonKind> {
            override val _type: Class<MouseButtonKind> = MouseButtonKind::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MouseButtonKind = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MouseButtonKind) = buffer.writeInt(value.ordinal)
        }
    }
}
