/*
 * An enum carried across the protocol as its ordinal: the marshaller writes one Int and reads by
 * indexing values() with it.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class ActionExecuteSyncHandshakeResult {
    ;

    companion object {
        val marshaller: IMarshaller<ActionExecuteSyncHandshakeResult> = object : IMarshaller<ActionExecuteSyncHandshakeResult> {
            override val _type: Class<ActionExecuteSyncHandshakeResult> = ActionExecuteSyncHandshakeResult::class.java
            // The constant order is the wire format, so both sides must declare their constants in
            // the same order.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ActionExecuteSyncHandshakeResult = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionExecuteSyncHandshakeResult) = buffer.writeInt(value.ordinal)
        }
    }
}
