/*
 * Declares no constants and carries the ordinal marshaller shared by the model enums. It writes
 * value.ordinal as an int and reads by indexing values() with the int it receives.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RiderBrowseMode {
    ;

    companion object {
        val marshaller: IMarshaller<RiderBrowseMode> = object : IMarshaller<RiderBrowseMode> {
            override val _type: Class<RiderBrowseMode> = RiderBrowseMode::class.java
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderBrowseMode = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderBrowseMode) = buffer.writeInt(value.ordinal)
        }
    }
}
