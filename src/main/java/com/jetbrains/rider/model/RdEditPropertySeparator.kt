/*
 * Marks a separator among property-editor items; its only data is the title passed to
 * RdEditPropertyItemBase. The marshaller writes the id and then the title. Read restores both in
 * that order and reattaches the id with withId.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdEditPropertySeparator(
    title: String
) : RdEditPropertyItemBase(title) {
    companion object : IMarshaller<RdEditPropertySeparator> {
        override val _type: Class<RdEditPropertySeparator> = RdEditPropertySeparator::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertySeparator {
            val _id = RdId.read(buffer)
            val title = buffer.readString()
            return RdEditPropertySeparator(title).withId(_id)
        }

        /**
         * Must mirror read exactly: id first, then title.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertySeparator) {
            value.rdid.write(buffer)
            buffer.writeString(value.title)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdEditPropertySeparator (")
        printer.indent {
            print("title = "); this@RdEditPropertySeparator.title.print(printer); println()
        }
        printer.print(")")
    }
}
