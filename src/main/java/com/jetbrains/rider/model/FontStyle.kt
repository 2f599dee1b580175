/*
 * Declares an enum with no constants and a marshaller that would carry a value as its ordinal int.
 * Because no constant exists, the marshaller has no value it can write or hand back.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class FontStyle {
    ;

    companion object {
        val marshaller: IMarshaller<FontStyle> = object : IMarshaller<FontStyle> {
            override val _type: Class<FontStyle> = FontStyle::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FontStyle = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FontStyle) = buffer.writeInt(value.ordinal)
        }
    }
}
