/*
 * Decodes message-box types from buffers for the protocol.
 */
package com.jetbrains.rider.model.notifications

import com.jetbrains.rider.framework.base.AbstractBuffer

// Reads an RdMessageBoxType from its ordinal.
object RdMessageBoxTypeReader : (AbstractBuffer) -> RdMessageBoxType {
    override fun invoke(it: AbstractBuffer): RdMessageBoxType {
        // An out-of-range int throws, and the enum order must match the writer's.
        return RdMessageBoxType.values()[it.readInt()]
    }
}
