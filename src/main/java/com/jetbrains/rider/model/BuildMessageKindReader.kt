/*
 * Decodes a BuildMessageKind by using an int read from the buffer as an index into its enum
 * constants.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object BuildMessageKindReader {
	val read: (AbstractBuffer) -> BuildMessageKind = { BuildMessageKind::class.java.enumConstants[it.readInt()] }
}
