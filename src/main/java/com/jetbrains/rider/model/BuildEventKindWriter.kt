/*
 * Encodes a BuildEventKind as its int ordinal, which BuildEventKindReader turns back into the
 * constant.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object BuildEventKindWriter {
	val write: (AbstractBuffer, BuildEventKind) -> (Unit) = { stream, v -> stream.writeInt(v.ordinal) }
}
