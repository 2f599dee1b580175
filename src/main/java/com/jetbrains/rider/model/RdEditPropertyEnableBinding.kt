/*
 * Describes a binding that links an element identifier to an enableWhen string, as a plain value
 * with no id of its own. Equality and hashing use both strings, and the marshaller writes them one
 * after the other.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdEditPropertyEnableBinding(
	val elementId: String,
	val enableWhen: String
) : RdEditPropertyBinding()
{
	
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other?.javaClass != javaClass) return false
		
		other as RdEditPropertyEnableBinding
		
		if (elementId != other.elementId) return false
		if (enableWhen != other.enableWhen) return false
		
		return true
	}
	
	override fun hashCode(): Int {
		var result = 0
		// For example, with an elementId hash of 2 and an enableWhen hash of 5, the result is
		// (0*31+2)*31+5 = 67.
		result = result * 31 + elementId.hashCode()
		result = result * 31 + enableWhen.hashCode()
		return result
	}
	
	override fun print(printer: PrettyPrinter) {
		printer.println("RdEditPropertyEnableBinding (")
		printer.indent {
			print("elementId = "); elementId.print(printer); println()
			print("enableWhen = "); enableWhen.print(printer); println()
		}
		printer.print(")")
	}
	
	companion object : IMarshaller<RdEditPropertyEnableBinding> {
		override val _type: Class<RdEditPropertyEnableBinding> = RdEditPropertyEnableBinding::class.java
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyEnableBinding  {
			// elementId must be read before enableWhen to match the write order; both are strings,
			// so a swap would go undetected.
			val elementId = buffer.readString()
			val enableWhen = buffer.readString()
			return RdEditPropertyEnableBinding(elementId, enableWhen)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyEnableBinding) {
			buffer.writeString(value.elementId)
			buffer.writeString(value.enableWhen)
		}
		
		
	}
}
