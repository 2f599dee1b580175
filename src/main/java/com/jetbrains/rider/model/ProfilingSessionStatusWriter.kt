/*
 * Writes a ProfilingSessionStatus as its ordinal int, which the matching reader turns back into a
 * constant.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object ProfilingSessionStatusWriter : (AbstractBuffer, ProfilingSessionStatus) -> Unit  {
	override fun invoke(stream: AbstractBuffer, x: ProfilingSessionStatus) {
		stream.writeInt(x.ordinal)
	}
}
