/*
 * Property item with only a title; its marshaller writes the RdId and then the title, and read
 * restores both in that order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdEditPropertyItemCheck(
    title: String
) : RdEditPropertyItemBase(title) {
    companion object : IMarshaller<RdEditPropertyItemCheck> {
        override val _type: Class<RdEditPropertyItemCheck> = RdEditPropertyItemCheck::class.java

        /**
         * The id is read first because write puts it first; withId then attaches it to the freshly
         * built item.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyItemCheck {
            val _id = RdId.read(buffer)
            val title = buffer.readString()
            return RdEditPropertyItemCheck(title).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyItemCheck) {
            value.rdid.write(buffer)
            // title is declared in RdEditPropertyItemBase but is serialized here, after the id.
            buffer.writeString(value.title)
        }
    }

    /**
     * Printing shows only the title; the id is left out.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdEditPropertyItemCheck (")
        printer.indent {
            print("title = "); this@RdEditPropertyItemCheck.title.print(printer); println()
        }
        printer.print(")")
    }
}
