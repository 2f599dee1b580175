/*
 * Wraps a list of live template lookup items for transfer and debug printing. On the stream it is
 * an int count followed by each item, written by the item's own marshaller. Read rebuilds the list
 * in the same sequence, so the order of the items is kept.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdLiveTemplateLookup (
    val items: List<RdLiveTemplateLookupItem>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdLiveTemplateLookup> {
        override val _type: Class<RdLiveTemplateLookup> = RdLiveTemplateLookup::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdLiveTemplateLookup  {
            // length-prefixed list
            val size = buffer.readInt()
            // A negative count is rejected by throwing, so no allocation or partial list is
            // attempted.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            // Presizing the list with the count avoids regrowth while reading. An empty list
            // travels as a single zero and reads back as an empty list.
            val items = ArrayList<RdLiveTemplateLookupItem>(size)
            for (i in 1..size) {
                items.add(RdLiveTemplateLookupItem.read(ctx, buffer))
            }
            return RdLiveTemplateLookup(items)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdLiveTemplateLookup)  {
            buffer.writeInt(value.items.size)
            for (v in value.items) {
                RdLiveTemplateLookupItem.write(ctx, buffer, v)
            }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdLiveTemplateLookup (")
        printer.indent {
            print("items = "); items.print(printer); println()
        }
        // The closing parenthesis is printed without a newline, which leaves the caller to decide
        // what follows it.
        printer.print(")")
    }
}
