/*
 * Enum with an empty constant list and an ordinal-based marshaller that writes an Int and reads by
 * indexing values().
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdDeltaType {
    /**
     * Kotlin needs this semicolon to end the constant list before the companion object.
     */
    ;

    companion object {
        val marshaller: IMarshaller<RdDeltaType> = object : IMarshaller<RdDeltaType> {
            override val _type: Class<RdDeltaType> = RdDeltaType::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDeltaType = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDeltaType) = buffer.writeInt(value.ordinal)
        }
    }
}
