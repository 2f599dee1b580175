/*
 * Margin kind enum sent as its ordinal Int: None is 0, Checkbox is 1 and RadioButton is 2. read
 * indexes values() with the number, so the order here must match the peer's, and an Int outside
 * 0..2 throws.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class MarginType {
    None,
    Checkbox,
    RadioButton;

    companion object {
        val marshaller: IMarshaller<MarginType> = object : IMarshaller<MarginType> {
            override val _type: Class<MarginType> = MarginType::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MarginType = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MarginType) = buffer.writeInt(value.ordinal)
        }
    }
}
