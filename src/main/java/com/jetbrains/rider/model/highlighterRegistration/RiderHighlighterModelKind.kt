/*
 * A kind with a single constant, GUTTER_MARK, encoded as its ordinal int through the companion
 * marshaller.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RiderHighlighterModelKind {
    GUTTER_MARK;

    companion object {
        val marshaller: IMarshaller<RiderHighlighterModelKind> = object : IMarshaller<RiderHighlighterModelKind> {
            override val _type: Class<RiderHighlighterModelKind> = RiderHighlighterModelKind::class.java
            // Only 0 maps to a constant here, since values() holds just GUTTER_MARK; adding a
            // constant would widen the range of valid ints.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderHighlighterModelKind = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderHighlighterModelKind) = buffer.writeInt(value.ordinal)
        }
    }
}
