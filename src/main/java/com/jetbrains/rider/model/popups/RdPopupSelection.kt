/*
 * Models a popup selection with no fields: the marshaller writes zero bytes and read returns a new
 * instance. Because equals and hashCode ignore identity, every instance is equal to every other.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdPopupSelection : IPrintable {
    companion object : IMarshaller<RdPopupSelection> {
        override val _type: Class<RdPopupSelection> = RdPopupSelection::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdPopupSelection {
            return RdPopupSelection()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdPopupSelection) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdPopupSelection (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is RdPopupSelection
    /**
     * Uses the hash of the class name, so all instances share one hash code, consistent with
     * equals.
     */
    override fun hashCode(): Int = RdPopupSelection::class.java.name.hashCode()
}
