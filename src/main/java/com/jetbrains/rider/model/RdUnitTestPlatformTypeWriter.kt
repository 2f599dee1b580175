/*
 * Encodes a platform type as its ordinal int, the index the matching reader uses to look it up.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

internal object RdUnitTestPlatformTypeWriter: (AbstractBuffer, Enum<RdUnitTestPlatformType>) -> Unit {

	override fun invoke(stream: AbstractBuffer, x: Enum<RdUnitTestPlatformType>) {
		stream.writeInt(x.ordinal)
	}
}
