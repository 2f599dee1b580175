/*
 * Defines three gateway states with a marshaller that sends each state as its ordinal int.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class GatewayState {
    BothSides,
    SyncFromBackend,
    ClosedToBackend;

    companion object {
        val marshaller: IMarshaller<GatewayState> = object : IMarshaller<GatewayState> {
            override val _type: Class<GatewayState> = GatewayState::class.java
            // The int read selects the constant at that position, so 2 gives ClosedToBackend.
            // Reordering the constants changes what each int means on both sides.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GatewayState = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GatewayState) = buffer.writeInt(value.ordinal)
        }
    }
}
