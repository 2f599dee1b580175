/*
 * Lists two notification modes sent by ordinal: ErrorOnly as 0 and Always as 1.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RdNuGetNotificationMode {
    ErrorOnly,
    Always;

    companion object {
        val marshaller: IMarshaller<RdNuGetNotificationMode> = object : IMarshaller<RdNuGetNotificationMode> {
            override val _type: Class<RdNuGetNotificationMode> = RdNuGetNotificationMode::class.java
            // read accepts only 0 or 1; any other value throws ArrayIndexOutOfBoundsException from
            // values().
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetNotificationMode = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetNotificationMode) = buffer.writeInt(value.ordinal)
        }
    }
}
