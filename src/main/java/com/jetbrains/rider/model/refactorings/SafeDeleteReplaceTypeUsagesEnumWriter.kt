/*
 * Encodes any enum value as one int in the buffer.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.AbstractBuffer

/**
 * Writes an enum value as its ordinal.
 */
object SafeDeleteReplaceTypeUsagesEnumWriter : Function2<AbstractBuffer, Enum<*>, Unit> {
	override fun invoke(stream: AbstractBuffer, x: Enum<*>) : Unit  {
		// Reordering the constants changes the encoded values, so the reader must agree.
		return stream.writeInt( x.ordinal)
	}
}
