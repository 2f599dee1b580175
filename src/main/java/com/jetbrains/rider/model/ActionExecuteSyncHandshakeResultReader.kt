/*
 * Decodes a handshake result from an int ordinal in the buffer.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object ActionExecuteSyncHandshakeResultReader : (AbstractBuffer) -> ActionExecuteSyncHandshakeResult {
	override fun invoke(stream: AbstractBuffer) : ActionExecuteSyncHandshakeResult {
        val intValue = stream.readInt()
        // An int outside the constant range throws ArrayIndexOutOfBoundsException.
        return ActionExecuteSyncHandshakeResult::class.java.enumConstants[intValue]
    }
}
