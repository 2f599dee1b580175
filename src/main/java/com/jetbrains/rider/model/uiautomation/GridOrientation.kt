/*
 * Layout direction enum exchanged as an ordinal Int, with Vertical as 0 and Horizontal as 1. read
 * maps the Int back through values(), so adding a constant anywhere but at the end shifts the
 * meaning of existing numbers.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class GridOrientation {
    Vertical,
    Horizontal;

    companion object {
        val marshaller: IMarshaller<GridOrientation> = object : IMarshaller<GridOrientation> {
            override val _type: Class<GridOrientation> = GridOrientation::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GridOrientation = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GridOrientation) = buffer.writeInt(value.ordinal)
        }
    }
}
