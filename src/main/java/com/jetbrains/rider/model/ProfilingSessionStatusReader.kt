/*
 * Reads an int from the buffer and returns the ProfilingSessionStatus constant at that ordinal
 * position.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object ProfilingSessionStatusReader : (AbstractBuffer) -> ProfilingSessionStatus  {
	override fun invoke(it: AbstractBuffer): ProfilingSessionStatus  {
		val ordinal = it.readInt()
		return ProfilingSessionStatus.values()[ordinal]
	}
}
