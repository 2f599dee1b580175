/*
 * Defines three scroll modes and a marshaller that sends each one as its ordinal, so Relative
 * travels as 1; reordering or inserting constants changes what existing peers decode.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class ScrollKind {
    ToScrollType,
    Relative,
    Smart;

    companion object {
        val marshaller: IMarshaller<ScrollKind> = object : IMarshaller<ScrollKind> {
            override val _type: Class<ScrollKind> = ScrollKind::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ScrollKind = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ScrollKind) = buffer.writeInt(value.ordinal)
        }
    }
}
