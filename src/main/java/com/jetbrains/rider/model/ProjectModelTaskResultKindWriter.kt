/*
 * Encodes a ProjectModelTaskResultKind as its ordinal int, so reordering the constants changes the
 * written value.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object ProjectModelTaskResultKindWriter : (AbstractBuffer, ProjectModelTaskResultKind) -> Unit  {
	override fun invoke(stream: AbstractBuffer, x: ProjectModelTaskResultKind) {
		stream.writeInt(x.ordinal)
	}
}
