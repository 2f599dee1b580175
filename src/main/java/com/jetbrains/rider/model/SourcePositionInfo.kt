/*
 * Pairs a file name with a line number as an immutable value; its companion marshaller moves it
 * through a buffer as a string followed by an int, and print renders it as an indented name-value
 * block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class SourcePositionInfo (
		val file: String,
		val line: Int
) : IPrintable {
	//companion
	
	companion object : IMarshaller<SourcePositionInfo> {
		override val _type: Class<SourcePositionInfo> = SourcePositionInfo::class.java
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SourcePositionInfo  {
			val file = buffer.readString()
			// The int read here is a line, not an offset, yet the bytes look the same as
			// SourcePosition's, so only the marshaller chosen decides how they are read.
			val line = buffer.readInt()
			return SourcePositionInfo(file, line)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SourcePositionInfo)  {
			buffer.writeString(value.file)
			buffer.writeInt(value.line)
		}
		
		
	}
	//pretty print
	override fun print(printer: PrettyPrinter) {
		printer.println("SourcePositionInfo (")
		printer.indent {
			print("file = "); file.print(printer); println()
			print("line = "); line.print(printer); println()
		}
		printer.print(")")
	}
}
