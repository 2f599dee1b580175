/*
 * Writes a ProjectType as its ordinal int, which ProjectTypeReader turns back into the constant.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object ProjectTypeWriter : (AbstractBuffer, ProjectType) -> Unit {
	override fun invoke(stream: AbstractBuffer, x: ProjectType) {
		stream.writeInt(x.ordinal)
	}
}
