/*
 * Immutable record of an id, a priority and a lookup string, serialized as int, int, then string
 * in declared order. It carries no RdId, so it travels as a plain value, and data-class equality
 * compares all three fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class CompletionItem(
    val id: Int,
    val priority: Int,
    val lookupString: String
) : IPrintable {
    companion object : IMarshaller<CompletionItem> {
        override val _type: Class<CompletionItem> = CompletionItem::class.java

        /**
         * Reads id and priority before lookupString; write uses the same order, and both must
         * change together if a field is added.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionItem {
            val id = buffer.readInt()
            val priority = buffer.readInt()
            val lookupString = buffer.readString()
            return CompletionItem(id, priority, lookupString)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionItem) {
            buffer.writeInt(value.id)
            buffer.writeInt(value.priority)
            buffer.writeString(value.lookupString)
        }
    }

    /**
     * Prints the three fields as labelled, indented lines wrapped in "CompletionItem (" and ")".
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("CompletionItem (")
        printer.indent {
            print("id = "); this@CompletionItem.id.print(printer); println()
            print("priority = "); this@CompletionItem.priority.print(printer); println()
            print("lookupString = "); this@CompletionItem.lookupString.print(printer); println()
        }
        printer.print(")")
    }
}
