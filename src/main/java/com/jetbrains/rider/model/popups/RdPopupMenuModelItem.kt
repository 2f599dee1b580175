/*
 * Holds a popup menu item's text as a plain printable value. The companion marshaller serializes
 * it as one string, and instances are compared by text alone.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdPopupMenuModelItem (
    val text: String
) : IPrintable {
    companion object : IMarshaller<RdPopupMenuModelItem> {
        override val _type: Class<RdPopupMenuModelItem> = RdPopupMenuModelItem::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdPopupMenuModelItem {
            val text = buffer.readString()
            return RdPopupMenuModelItem(text)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdPopupMenuModelItem) {
            buffer.writeString(value.text)
        }
    }

    /**
     * Prints a multi-line form: a header, the indented text field, then a closing parenthesis.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdPopupMenuModelItem (")
        printer.indent {
            print("text = "); text.print(printer); println()
        }
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Null or any other class fails here, so the cast below is known to succeed.
        if (other?.javaClass != javaClass) return false

        other as RdPopupMenuModelItem

        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        var result = 0
        // Starting from 0, the result is 0 * 31 + text.hashCode(), which is just the text's hash.
        // This matches equals, which compares only text.
        result = result * 31 + text.hashCode()
        return result
    }
}
