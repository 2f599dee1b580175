/*
 * Writes a list of result items as a count followed by each item in turn, laid out by
 * RdUnitTestResultItem's marshaller. Reading relies on the count to know how many items follow.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdUnitTestResultList (
    val items: List<RdUnitTestResultItem>
) : IPrintable {
    companion object : IMarshaller<RdUnitTestResultList> {
        override val _type: Class<RdUnitTestResultList> = RdUnitTestResultList::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestResultList {
            val size = buffer.readInt()
            // A negative length means malformed input
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            // Capacity comes from the count. With size 3 the loop reads three items. With size 0
            // the range 1..0 is empty and an empty list comes back.
            val items = ArrayList<RdUnitTestResultItem>(size)
            for (i in 1..size) items.add(RdUnitTestResultItem.read(ctx, buffer))
            return RdUnitTestResultList(items)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestResultList) {
            // Read uses this count to bound its loop, so it must equal the number of items written
            // next.
            buffer.writeInt(value.items.size)
            for (v in value.items) RdUnitTestResultItem.write(ctx, buffer, v)
        }
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdUnitTestResultList (")
        printer.indent {
            print("items = "); items.print(printer); println()
        }
        printer.print(")")
    }
}
