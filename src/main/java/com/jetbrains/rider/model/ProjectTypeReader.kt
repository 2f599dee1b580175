/*
 * Reads a ProjectType by using a stored int as an index into the enum's constants.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object ProjectTypeReader : (AbstractBuffer) -> ProjectType {
	override fun invoke(it: AbstractBuffer): ProjectType = ProjectType::class.java.enumConstants[it.readInt()]
}
