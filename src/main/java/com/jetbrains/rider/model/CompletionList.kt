/*
 * Holds a list of completion items and serializes it as an int count followed by each item in
 * order, with each item encoded by CompletionItem's own marshaller. print writes an indented text
 * form of the list.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class CompletionList (
    val items: List<CompletionItem>
) : IPrintable {
    companion object : IMarshaller<CompletionList> {
        override val _type: Class<CompletionList> = CompletionList::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionList {
            val size = buffer.readInt()
            // A negative count is rejected before the list is allocated, so a bad length never
            // reaches the ArrayList capacity.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val items = ArrayList<CompletionItem>(size)
            // With size 0 the range 1..0 is empty and an empty list is returned; otherwise exactly
            // size items are read.
            for (i in 1..size) {
                items.add(CompletionItem.read(ctx, buffer))
            }
            return CompletionList(items)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionList) {
            // The count must come before the items, because read uses it to know how many items
            // follow.
            buffer.writeInt(value.items.size)
            for (v in value.items) {
                CompletionItem.write(ctx, buffer, v)
            }
        }
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("CompletionList (")
        printer.indent {
            print("items = "); items.print(printer); println()
        }
        printer.print(")")
    }
}
