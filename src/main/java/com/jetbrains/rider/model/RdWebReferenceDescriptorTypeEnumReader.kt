/*
 * Decodes a RdWebReferenceDescriptorType by reading one int ordinal and indexing the declared enum
 * constants.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdWebReferenceDescriptorTypeEnumReader : (AbstractBuffer) -> Enum<*> {
	override fun invoke(buffer: AbstractBuffer): Enum<*> {
		val ordinal = buffer.readInt()
		return RdWebReferenceDescriptorType::class.java.enumConstants[ordinal]
	}
}
