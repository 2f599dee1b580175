package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdLiveTemplateLookupItem : IPrintable {
    companion object : IMarshaller<RdLiveTemplateLookupItem> {
        override val _type: Class<RdLiveTemplateLookupItem> = RdLiveTemplateLookupItem::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdLiveTemplateLookupItem {
            return RdLiveTemplateLookupItem()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdLiveTemplateLookupItem) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdLiveTemplateLookupItem (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is RdLiveTemplateLookupItem
    override fun hashCode(): Int = RdLiveTemplateLookupItem::class.java.name.hashCode()
}
