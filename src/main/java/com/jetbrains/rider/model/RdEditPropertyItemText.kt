/*
 * Carries a titled text item of an edit-property model across the protocol: the companion
 * marshaller writes the item's id and then its title, and reads them back in that order into a new
 * item carrying the read id. print renders a named block with the title indented.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdEditPropertyItemText(
    title: String
) : RdEditPropertyItemBase(title) {
    companion object : IMarshaller<RdEditPropertyItemText> {
        override val _type: Class<RdEditPropertyItemText> = RdEditPropertyItemText::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyItemText {
            val _id = RdId.read(buffer)
            val title = buffer.readString()
            return RdEditPropertyItemText(title).withId(_id)
        }

        /**
         * Must write fields in the order read expects them: id, then title.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyItemText) {
            value.rdid.write(buffer)
            buffer.writeString(value.title)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdEditPropertyItemText (")
        printer.indent {
            // The qualified this names the item, since inside indent the receiver is the printer.
            print("title = "); this@RdEditPropertyItemText.title.print(printer); println()
        }
        printer.print(")")
    }
}
