/*
 * Turns an int read from the buffer back into an enum constant.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.AbstractBuffer

/**
 * Reads a [SafeDeleteReplaceTypeUsagesEnum] value stored as its ordinal.
 */
object SafeDeleteReplaceTypeUsagesEnumReader : Function1<AbstractBuffer, Enum<*>> {
	override fun invoke(it: AbstractBuffer) : Enum<*>  {
		// The int is the declared position; out-of-range values throw.
		return SafeDeleteReplaceTypeUsagesEnum::class.java.enumConstants[it.readInt()]
	}
}
