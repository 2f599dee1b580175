/*
 * Immutable pairing of search keywords with polymorphic page content. It is serialized as the
 * RdId, then a length-prefixed list of strings, then the content through the context's polymorphic
 * serializers, so the concrete content type is written along with it. The read method mirrors
 * write step for step. The content is registered as a bindable child, so binding the info also
 * reaches it.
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

class OptionsPageInfo (
    val searchableKeywords: List<String>,
    val content: OptionsPageContentBase
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<OptionsPageInfo> {
        override val _type: Class<OptionsPageInfo> = OptionsPageInfo::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): OptionsPageInfo  {
            val id = RdId.read(buffer)
            // length-prefixed list of strings
            val size = buffer.readInt()
            // A negative count from the buffer is rejected before any list is allocated. A count
            // of zero makes the range 1..0 empty, so the loop does not run and the list stays
            // empty.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val searchableKeywords = ArrayList<String>(size)
            // The index is never used; the loop only repeats size times. For example, a size of 3
            // reads three strings in the order they were written.
            for (i in 1..size) {
                searchableKeywords.add(buffer.readString())
            }
            val content = ctx.serializers.readPolymorphic<OptionsPageContentBase>(ctx, buffer)
            return OptionsPageInfo(searchableKeywords, content).withId(id)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OptionsPageInfo)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.searchableKeywords.size)
            for (s in value.searchableKeywords) {
                buffer.writeString(s)
            }
            ctx.serializers.writePolymorphic(ctx, buffer, value.content) 
        }
        
    }
    //initializer
    init {
        bindableChildren.add("content" to content)
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("OptionsPageInfo (")
        printer.indent {
            print("searchableKeywords = "); searchableKeywords.print(printer); println()
            print("content = "); content.print(printer); println()
        }
        printer.print(")")
    }
}
