/*
 * Maps RdMessageBoxType to and from the wire as a single int. Write emits the constant's ordinal
 * and read indexes values() with it, so both ends must declare the constants in the same order.
 */
package com.jetbrains.rider.model.notifications

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdMessageBoxType {
    ;

    companion object {
        val marshaller: IMarshaller<RdMessageBoxType> = object : IMarshaller<RdMessageBoxType> {
            override val _type: Class<RdMessageBoxType> = RdMessageBoxType::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMessageBoxType = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMessageBoxType) = buffer.writeInt(value.ordinal)
        }
    }
}
