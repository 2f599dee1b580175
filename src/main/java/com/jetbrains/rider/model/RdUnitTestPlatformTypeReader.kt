/*
 * Decodes a platform type by reading an int and using it as an index into the enum's declared
 * constants.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

internal object RdUnitTestPlatformTypeReader: (AbstractBuffer)->RdUnitTestPlatformType {

	override fun invoke(buffer: AbstractBuffer): RdUnitTestPlatformType {
		val ordinal = buffer.readInt()
		return RdUnitTestPlatformType::class.java.enumConstants[ordinal]
	}
}
