/*
 * Encodes a SessionState as its ordinal, which SessionStateReader maps back, so enum order must
 * stay fixed.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object SessionStateWriter : Function2<AbstractBuffer, SessionState, Unit> {
    override fun invoke(stream: AbstractBuffer, x: SessionState) = stream.writeInt(x.ordinal)
}
