/*
 * Decodes a DynamicSearchType by reading an int and using it as an index into the enum's values.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.AbstractBuffer

object DynamicSearchTypeReader : (com.jetbrains.rider.framework.base.AbstractBuffer) -> DynamicSearchType {
	override fun invoke(buffer: AbstractBuffer): DynamicSearchType {
		val ord = buffer.readInt()
		return DynamicSearchType.values()[ord]
	}
}
