/*
 * Carries a list of NamingRuleItem entries as options page content and serializes it by hand. On
 * the wire, the RdId comes first, then an Int count, then each item through NamingRuleItem's
 * marshaller. read consumes the same order and reattaches the id with withId. The items list is
 * also registered as a bindable child, and print renders it indented.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class NamingPageContent (val items: List<NamingRuleItem>) : OptionsPageContentBase()  {
    //companion
    
    companion object : IMarshaller<NamingPageContent> {
        override val _type: Class<NamingPageContent> = NamingPageContent::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): NamingPageContent {
            val id = RdId.read(buffer)
            val size = buffer.readInt()
            // A negative count, such as -1 from a corrupt buffer, is rejected before any
            // allocation. A count of 0 gives an empty list, because 1..0 is an empty range.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val items = ArrayList<NamingRuleItem>(size)
            for (i in 1..size) {
                items.add(NamingRuleItem.read(ctx, buffer))
            }
            return NamingPageContent(items).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: NamingPageContent) {
            value.rdid.write(buffer)
            // The count goes before the items so that read knows how many entries to consume.
            buffer.writeInt(value.items.size)
            for (v in value.items) {
                NamingRuleItem.write(ctx, buffer, v)
            }
        }
        
        
    }
    //initializer
    init {
        bindableChildren.add("items" to items)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("NamingPageContent (")
        printer.indent {
            print("items = "); items.print(printer); println()
        }
        printer.print(")")
    }
}
