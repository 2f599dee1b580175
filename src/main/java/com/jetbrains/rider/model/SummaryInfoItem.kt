/*
 * Describes a value type without fields. Its marshaller neither writes nor reads bytes, and read
 * returns a new instance each time without consuming input.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class SummaryInfoItem : IPrintable {
    companion object : IMarshaller<SummaryInfoItem> {
        override val _type: Class<SummaryInfoItem> = SummaryInfoItem::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SummaryInfoItem {
            return SummaryInfoItem()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SummaryInfoItem) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("SummaryInfoItem (")
        printer.print(")")
    }

    /**
     * Since every instance equals every other, hashCode returns one value, the class name's hash,
     * for all of them.
     */
    override fun equals(other: Any?): Boolean = other is SummaryInfoItem
    override fun hashCode(): Int = SummaryInfoItem::class.java.name.hashCode()
}
