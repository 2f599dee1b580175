/*
 * Writes a handshake result as its int ordinal, the form the matching reader uses to index enum
 * constants.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object ActionExecuteSyncHandshakeResultWriter : (AbstractBuffer, ActionExecuteSyncHandshakeResult) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: ActionExecuteSyncHandshakeResult) {
        stream.writeInt(x.ordinal)
    }
}
