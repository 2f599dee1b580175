/*
 * Encodes a DynamicSearchType as its ordinal int, which the reader indexes back into values().
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.AbstractBuffer

object DynamicSearchTypeWriter : (AbstractBuffer, DynamicSearchType) -> Unit {
	override fun invoke(stream: AbstractBuffer, x: DynamicSearchType) {
		stream.writeInt(x.ordinal)
	}
}
