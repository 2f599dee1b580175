/*
 * Writes the ordinal of the given enum as a single int to the stream.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object ReformatOnPasteKindEnumWriter : (AbstractBuffer, Enum<*>) -> Unit {
	override fun invoke(stream: AbstractBuffer, x: Enum<*>){
		stream.writeInt(x.ordinal)
	}
}
