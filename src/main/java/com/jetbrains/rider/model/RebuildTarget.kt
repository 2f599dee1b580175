/*
 * A BuildTargetBase with no fields: its marshaller writes nothing and reading just constructs a
 * fresh instance, so any two instances are equal and hash alike.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter

class RebuildTarget : BuildTargetBase() {
	//companion
	companion object : IMarshaller<RebuildTarget> {
		override val _type: Class<RebuildTarget> = RebuildTarget::class.java
		
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RebuildTarget  {
			// No bytes are consumed, matching write, which emits nothing.
			return RebuildTarget()
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RebuildTarget)  {
		}
		
		
	}
	//equals trait
	override fun equals(other: Any?): Boolean  {
		if (this === other) return true
		if (other?.javaClass != javaClass) return false
		
		other as RebuildTarget
		
		return true
	}
	//hash code trait
	override fun hashCode(): Int  {
		// A constant zero hash keeps hashing consistent with equals, which treats all instances as
		// equal.
		var __r = 0
		return __r
	}
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("RebuildTarget (")
		printer.print(")")
	}
}
