/*
 * Encodes message-box types into buffers for the protocol.
 */
package com.jetbrains.rider.model.notifications

import com.jetbrains.rider.framework.base.AbstractBuffer

// Writes an RdMessageBoxType as its ordinal.
object RdMessageBoxTypeWriter : (AbstractBuffer, RdMessageBoxType) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: RdMessageBoxType) {
        // The reader indexes values() with this int, so reordering the enum changes the result.
        return stream.writeInt(x.ordinal)
    }
}
