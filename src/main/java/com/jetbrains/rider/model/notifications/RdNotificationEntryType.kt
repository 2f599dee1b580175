/*
 * Serializes RdNotificationEntryType as its ordinal int through the companion marshaller. Read
 * turns the int back into a constant by indexing values(), so the constant order is the wire
 * contract on both sides.
 */
package com.jetbrains.rider.model.notifications

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdNotificationEntryType {
    ;

    companion object {
        val marshaller: IMarshaller<RdNotificationEntryType> = object : IMarshaller<RdNotificationEntryType> {
            override val _type: Class<RdNotificationEntryType> = RdNotificationEntryType::class.java
            // An int outside the range of declared constant indexes throws
            // ArrayIndexOutOfBoundsException.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNotificationEntryType = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNotificationEntryType) = buffer.writeInt(value.ordinal)
        }
    }
}
