/*
 * Carries a titled label item of an edit-property model across the protocol: the companion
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

class RdEditPropertyItemLabel(
    title: String
) : RdEditPropertyItemBase(title) {
    companion object : IMarshaller<RdEditPropertyItemLabel> {
        override val _type: Class<RdEditPropertyItemLabel> = RdEditPropertyItemLabel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyItemLabel {
            // The id precedes the title in the stream, so reading the title first would take id
            // bytes as text.
            val _id = RdId.read(buffer)
            val title = buffer.readString()
            return RdEditPropertyItemLabel(title).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyItemLabel) {
            value.rdid.write(buffer)
            buffer.writeString(value.title)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdEditPropertyItemLabel (")
        printer.indent {
            // The qualified this names the item, since inside indent the receiver is the printer.
            print("title = "); this@RdEditPropertyItemLabel.title.print(printer); println()
        }
        printer.print(")")
    }
}
