/*
 * Declares an enum with no constants, paired with an ordinal-int marshaller. With nothing
 * declared, values() is empty and neither read nor write has a constant to map to or from an int.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class LineMarkerRendererSide {
    ;

    companion object {
        val marshaller: IMarshaller<LineMarkerRendererSide> = object : IMarshaller<LineMarkerRendererSide> {
            override val _type: Class<LineMarkerRendererSide> = LineMarkerRendererSide::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LineMarkerRendererSide = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LineMarkerRendererSide) = buffer.writeInt(value.ordinal)
        }
    }
}
