/*
 * Five display priority levels, from KEY_LANGUAGE_SETTINGS to LOWEST, carried over the wire as the
 * constant's ordinal in one int.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class RiderDisplayPriority {
    KEY_LANGUAGE_SETTINGS,
    LANGUAGE_SETTINGS,
    COMMON_SETTINGS,
    OTHER_SETTINGS,
    LOWEST;

    companion object {
        val marshaller: IMarshaller<RiderDisplayPriority> = object : IMarshaller<RiderDisplayPriority> {
            override val _type: Class<RiderDisplayPriority> = RiderDisplayPriority::class.java
            // values() follows declaration order, so 0 reads KEY_LANGUAGE_SETTINGS and 4 reads
            // LOWEST; any other int throws.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderDisplayPriority = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderDisplayPriority) = buffer.writeInt(value.ordinal)
        }
    }
}
