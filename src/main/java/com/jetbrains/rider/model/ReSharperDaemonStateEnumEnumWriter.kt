/*
 * Writes an enum's ordinal as one int, pairing with the reader's index lookup.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object ReSharperDaemonStateEnumEnumWriter : (AbstractBuffer, Enum<*>) -> Unit {
	override fun invoke(stream: AbstractBuffer, x: Enum<*>){
		stream.writeInt(x.ordinal)
	}
}
