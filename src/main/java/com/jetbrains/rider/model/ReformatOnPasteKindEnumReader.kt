/*
 * Reads an int ordinal and returns the matching ReformatOnPasteKind constant in declaration order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object ReformatOnPasteKindEnumReader : (AbstractBuffer) -> Enum<*> {
	override fun invoke(buffer: AbstractBuffer): Enum<*> {
		val ordinal = buffer.readInt()
		return ReformatOnPasteKind::class.java.enumConstants[ordinal]
	}
}
