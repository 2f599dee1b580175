/*
 * Wraps an ordered list of strings and serializes it as its RdId, then an int count, then each
 * string in list order. The read method takes back the same sequence and reapplies the id with
 * withId, so both list order and identity survive a round trip. No bindable children are
 * registered, so the object carries only plain data.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class OrderedCollection (
    val items: List<String>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<OrderedCollection> {
        override val _type: Class<OrderedCollection> = OrderedCollection::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): OrderedCollection  {
            val id = RdId.read(buffer)
            // length-prefixed list of strings
            val size = buffer.readInt()
            // Negative counts are rejected. A count of zero gives an empty list, because 1..0 does
            // not iterate. The list is presized to the count.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val items = ArrayList<String>(size)
            for (i in 1..size) {
                items.add(buffer.readString())
            }
            return OrderedCollection(items).withId(id)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OrderedCollection)  {
            value.rdid.write(buffer)
            // The count is written before the strings so that read can size its list before
            // reading them.
            buffer.writeInt(value.items.size)
            for (s in value.items) {
                buffer.writeString(s)
            }
        }
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("OrderedCollection (")
        printer.indent {
            print("items = "); items.print(printer); println()
        }
        printer.print(")")
    }
}
