/*
 * Decodes message-box responses from buffers for the protocol.
 */
package com.jetbrains.rider.model.notifications

import com.jetbrains.rider.framework.base.AbstractBuffer

// Reads an RdMessageBoxResponse from its ordinal.
object RdMessageBoxResponseReader : (AbstractBuffer) -> RdMessageBoxResponse {
    override fun invoke(it: AbstractBuffer): RdMessageBoxResponse {
        // The enum order must match the writer's, and an out-of-range int throws.
        return RdMessageBoxResponse.values()[it.readInt()]
    }
}
