/*
 * Encodes a BuildMessageKind as its int ordinal, which BuildMessageKindReader turns back into the
 * constant.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object BuildMessageKindWriter {
	val write: (AbstractBuffer, BuildMessageKind) -> (Unit) = { stream, v -> stream.writeInt(v.ordinal) }
}
