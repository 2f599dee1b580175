/*
 * Wraps a list of strings named files and serializes it as an Int count followed by each string.
 * read mirrors write, so the count prefix alone decides how many strings are taken from the
 * buffer, and the two must change together. equals and hashCode depend only on the contents of the
 * list, and print shows that single field.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class MakeWritableRequest (
		val files : List<String>
) : IPrintable {
	//companion
	
	companion object : IMarshaller<MakeWritableRequest> {
		override val _type = MakeWritableRequest::class.java
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MakeWritableRequest  {
			// A negative count is rejected; a count of 0 reads no strings and returns an empty
			// list.
			val size = buffer.readInt()
			if (size < 0) throw NullPointerException("Length of array is negative: $size")
			val files = ArrayList<String>(size)
			for (index in 1..size) {
				files.add(buffer.readString())
			}
			return MakeWritableRequest(files)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MakeWritableRequest)  {
			buffer.writeInt(value.files.size)
			for (file in value.files) {
				buffer.writeString(file)
			}
		}
		
		
	}
	//equals trait
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other?.javaClass != javaClass) return false
		
		other as MakeWritableRequest
		
		if (files != other.files) return false
		
		return true
	}
	//hash code trait
	override fun hashCode(): Int {
		// With one field this works out to 31*0 + files.hashCode(), which is just the hash of the
		// list.
		var result = 0
		result = result * 31 + files.hashCode()
		return result
	}
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("MakeWritableRequest (")
		printer.indent {
			print("files = "); files.print(printer); println()
		}
		printer.print(")")
	}
}
