/*
 * Holds whether an auto popup should be shown, together with a typing timestamp, and converts it
 * to and from a buffer as two ints. The companion marshaller writes the enum ordinal and then the
 * timestamp, and it reads them back in that same order, so the two methods must change together.
 * Equality, hashing and printing all cover both fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class AutoPopupResult (
		val shouldBeShown: ShouldBeShown,
		val typingTimeStamp: Int
) : IPrintable {
	//companion
	
	companion object : IMarshaller<AutoPopupResult> {
		override val _type: Class<AutoPopupResult> = AutoPopupResult::class.java
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AutoPopupResult  {
			// An ordinal outside ShouldBeShown's range makes the array access throw instead of
			// yielding a value.
			val shouldBeShown = ShouldBeShown.values()[buffer.readInt()]
			val typingTimeStamp = buffer.readInt()
			return AutoPopupResult(shouldBeShown, typingTimeStamp)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AutoPopupResult)  {
			buffer.writeInt(value.shouldBeShown.ordinal)
			buffer.writeInt(value.typingTimeStamp)
		}
		
		
	}
	//equals trait
	override fun equals(other: Any?): Boolean  {
		if (this === other) return true
		if (other?.javaClass != javaClass) return false
		
		other as AutoPopupResult
		
		if (shouldBeShown != other.shouldBeShown) return false
		if (typingTimeStamp != other.typingTimeStamp) return false
		
		return true
	}
	//hash code trait
	override fun hashCode(): Int  {
		// Combines the fields in declaration order with a multiplier of 31, so reordering these
		// lines would change every hash.
		var __r = 0
		__r = __r*31 + shouldBeShown.hashCode()
		__r = __r*31 + typingTimeStamp.hashCode()
		return __r
	}
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("AutoPopupResult (")
		printer.indent {
			print("shouldBeShown = "); shouldBeShown.print(printer); println()
			print("typingTimeStamp = "); typingTimeStamp.print(printer); println()
		}
		printer.print(")")
	}
}
