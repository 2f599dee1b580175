/*
 * Reads an int and returns the ProjectModelTaskResultKind at that ordinal, so constant order must
 * match the writing side.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object ProjectModelTaskResultKindReader : (AbstractBuffer) -> ProjectModelTaskResultKind  {
	override fun invoke(it: AbstractBuffer): ProjectModelTaskResultKind  {
		val ordinal = it.readInt()
		return ProjectModelTaskResultKind.values()[ordinal]
	}
}
