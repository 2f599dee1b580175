package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object ReSharperDaemonStateEnumEnumReader : (AbstractBuffer) -> Enum<*> {
	override fun invoke(buffer: AbstractBuffer): Enum<*> {
		val ordinal = buffer.readInt()
		return ReSharperDaemonStateEnum::class.java.enumConstants[ordinal]
	}
}
