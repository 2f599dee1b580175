/*
 * Window context with no fields, used as the plain RdPopupWindowContextBase case. Its marshaller
 * writes no bytes and read just returns a new instance, so only the chosen type carries meaning.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter

class RdDefaultPopupWindowContext : RdPopupWindowContextBase() {
	
	companion object : IMarshaller<RdDefaultPopupWindowContext> {
		override val _type: Class<RdDefaultPopupWindowContext> = RdDefaultPopupWindowContext::class.java
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDefaultPopupWindowContext  {
			return RdDefaultPopupWindowContext(
			)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDefaultPopupWindowContext)  {
		}
		
		
	}
	//equals trait
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		// Exact class comparison keeps a subclass instance from counting as equal.
		if (other?.javaClass != javaClass) return false
		other as RdDefaultPopupWindowContext
		// With no state to compare, any two instances of this class are equal.
		return true
	}
	//hash code trait
	override fun hashCode(): Int {
		// A constant hash agrees with equals treating all instances as equal.
		return 0
	}
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("RdDefaultPopupWindowContext (")
		printer.print(")")
	}
}
