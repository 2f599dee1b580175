/*
 * Encodes message-box responses into buffers for the protocol.
 */
package com.jetbrains.rider.model.notifications

import com.jetbrains.rider.framework.base.AbstractBuffer

// Writes an RdMessageBoxResponse as its ordinal.
object RdMessageBoxResponseWriter : (AbstractBuffer, RdMessageBoxResponse) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: RdMessageBoxResponse) {
        // The reader reverses this by indexing values(), so both sides need the same enum order.
        return stream.writeInt(x.ordinal)
    }
}
