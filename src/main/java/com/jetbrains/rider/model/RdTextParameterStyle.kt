/*
 * Declares a text-parameter style enum whose marshaller writes the ordinal Int and reads by
 * indexing values().
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdTextParameterStyle {
    ;

    companion object {
        val marshaller: IMarshaller<RdTextParameterStyle> = object : IMarshaller<RdTextParameterStyle> {
            override val _type: Class<RdTextParameterStyle> = RdTextParameterStyle::class.java
            // An Int outside the ordinal range makes values() indexing throw
            // ArrayIndexOutOfBoundsException.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTextParameterStyle = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTextParameterStyle) = buffer.writeInt(value.ordinal)
        }
    }
}
