/*
 * Decodes a BuildEventKind by using an int read from the buffer as an index into its enum
 * constants.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object BuildEventKindReader {
	val read: (AbstractBuffer) -> BuildEventKind = { BuildEventKind::class.java.enumConstants[it.readInt()] }
}
