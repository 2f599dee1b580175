/*
 * Carries a single text message as one kind of edit-properties session content, with a
 * pretty-printer and a marshaller in its companion. The marshaller writes the object's id and then
 * the message string, and reading rebuilds the object from those two fields in the same order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdEditPropertiesMessageContent(
	val message: String
) : RdEditPropertiesSessionContent()
{
	
	override fun print(printer: PrettyPrinter) {
		printer.println("RdEditPropertiesMessageContent (")
		printer.indent {
			print("message = "); message.print(printer); println()
		}
		printer.print(")")
	}
	
	companion object : IMarshaller<RdEditPropertiesMessageContent> {
		override val _type: Class<RdEditPropertiesMessageContent> = RdEditPropertiesMessageContent::class.java
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertiesMessageContent  {
			// The id is read first because write puts it first; swapping the reads would misparse
			// the stream.
			val _id = RdId.read(buffer)
			val message = buffer.readString()
			val res = RdEditPropertiesMessageContent(
				message
			)
			res.withId(_id)
			return res
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertiesMessageContent) {
			value.rdid.write(buffer)
			buffer.writeString(value.message)
		}
		
		
	}
}
