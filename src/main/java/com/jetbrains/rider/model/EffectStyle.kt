/*
 * Enum with no constants and an ordinal marshaller. Because values() is empty, every read throws,
 * and since no instance exists, write is never reachable.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class EffectStyle {
    ;

    companion object {
        val marshaller: IMarshaller<EffectStyle> = object : IMarshaller<EffectStyle> {
            override val _type: Class<EffectStyle> = EffectStyle::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EffectStyle = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EffectStyle) = buffer.writeInt(value.ordinal)
        }
    }
}
