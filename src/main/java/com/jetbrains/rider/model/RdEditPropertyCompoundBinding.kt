/*
 * Groups several edit-property bindings into one value, which can itself be nested because it is a
 * binding too. Equality and hashing depend only on the list's contents. The marshaller writes a
 * length prefix, then each element through the polymorphic serializers so its concrete type is
 * kept.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdEditPropertyCompoundBinding(
	val bindings: List<RdEditPropertyBinding>
) : RdEditPropertyBinding()
{
	
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other?.javaClass != javaClass) return false
		
		other as RdEditPropertyCompoundBinding
		
		if (bindings != other.bindings) return false
		
		return true
	}
	
	override fun hashCode(): Int {
		var result = 0
		// Starting from 0, the result equals bindings.hashCode(), so equal lists give equal
		// hashes.
		result = result * 31 + bindings.hashCode()
		return result
	}
	
	override fun print(printer: PrettyPrinter) {
		printer.println("RdEditPropertyCompoundBinding (")
		printer.indent {
			print("bindings = "); bindings.print(printer); println()
		}
		printer.print(")")
	}
	
	companion object : IMarshaller<RdEditPropertyCompoundBinding> {
		override val _type: Class<RdEditPropertyCompoundBinding> = RdEditPropertyCompoundBinding::class.java
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyCompoundBinding  {
			val size = buffer.readInt()
			// A negative length is rejected before any allocation, and the message reports the
			// value that was read.
			if (size < 0) throw NullPointerException("Length of array is negative: $size")
			val bindings = ArrayList<RdEditPropertyBinding>(size)
			// The range runs size times; for size 0 it is empty and an empty list results.
			for (i in 1..size) {
				bindings.add(ctx.serializers.readPolymorphic<RdEditPropertyBinding>(ctx, buffer))
			}
			return RdEditPropertyCompoundBinding(bindings)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyCompoundBinding) {
			buffer.writeInt(value.bindings.size)
			for (v in value.bindings) {
				ctx.serializers.writePolymorphic(ctx, buffer, v)
			}
		}
		
		
	}
}
