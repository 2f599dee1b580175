/*
 * Encodes any enum as its ordinal int, so declaration order defines the wire value.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdWebReferenceDescriptorTypeEnumWriter : (AbstractBuffer, Enum<*>) -> Unit {
	override fun invoke(stream: AbstractBuffer, x: Enum<*>){
		stream.writeInt(x.ordinal)
	}
}
