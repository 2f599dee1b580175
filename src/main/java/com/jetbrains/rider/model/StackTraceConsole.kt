/*
 * Carries a console title and its text as an immutable value, marshalled through a buffer as two
 * consecutive strings and printed as an indented name-value block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class StackTraceConsole (
		val title: String,
		val content: String
) : IPrintable {
	//companion
	
	companion object : IMarshaller<StackTraceConsole> {
		override val _type: Class<StackTraceConsole> = StackTraceConsole::class.java
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StackTraceConsole  {
			// Both fields are strings, so nothing in the buffer tells them apart; swapping the
			// order here or in write would silently exchange title and content rather than fail.
			val title = buffer.readString()
			val content = buffer.readString()
			return StackTraceConsole(title, content)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StackTraceConsole)  {
			buffer.writeString(value.title)
			buffer.writeString(value.content)
		}
		
		
	}
	//pretty print
	override fun print(printer: PrettyPrinter) {
		printer.println("StackTraceConsole (")
		printer.indent {
			print("title = "); title.print(printer); println()
			print("content = "); content.print(printer); println()
		}
		printer.print(")")
	}
}
