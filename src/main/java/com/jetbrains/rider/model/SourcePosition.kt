/*
 * Holds a file name and an offset as an immutable value; its companion marshaller moves it through
 * a buffer as a string then an int, and print renders it as an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class SourcePosition (
		val file: String,
		val offset: Int
) : IPrintable {
	//companion
	
	companion object : IMarshaller<SourcePosition> {
		override val _type: Class<SourcePosition> = SourcePosition::class.java
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SourcePosition  {
			// Fields are read in exactly the order write puts them, file before offset, so
			// changing either side alone would misalign every later read from the buffer.
			val file = buffer.readString()
			val offset = buffer.readInt()
			return SourcePosition(file, offset)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SourcePosition)  {
			buffer.writeString(value.file)
			buffer.writeInt(value.offset)
		}
		
		
	}
	//pretty print
	override fun print(printer: PrettyPrinter) {
		printer.println("SourcePosition (")
		printer.indent {
			print("file = "); file.print(printer); println()
			print("offset = "); offset.print(printer); println()
		}
		printer.print(")")
	}
}
