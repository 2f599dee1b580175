package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdPopupMenuModelItem : IPrintable {
    companion object : IMarshaller<RdPopupMenuModelItem> {
        override val _type: Class<RdPopupMenuModelItem> = RdPopupMenuModelItem::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdPopupMenuModelItem {
            return RdPopupMenuModelItem()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdPopupMenuModelItem) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdPopupMenuModelItem (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is RdPopupMenuModelItem
    override fun hashCode(): Int = RdPopupMenuModelItem::class.java.name.hashCode()
}
