/*
 * Two-valued enum exchanged as its ordinal Int, with ERROR as 0 and INFO as 1. read indexes
 * values() with the received number, so the constant order must match the peer's, and any other
 * Int throws.
 */
package com.jetbrains.rider.model.tooltips

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class TooltipType {
    ERROR,
    INFO;

    companion object {
        val marshaller: IMarshaller<TooltipType> = object : IMarshaller<TooltipType> {
            override val _type: Class<TooltipType> = TooltipType::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TooltipType = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TooltipType) = buffer.writeInt(value.ordinal)
        }
    }
}
