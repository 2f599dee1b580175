/*
 * Carries a list of highlighters across the serialization protocol. write puts the element count
 * as an int and then each element through the context's polymorphic serializers. read consumes
 * them in that same order, so both sides must agree on this layout.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class HighlighterList (
    val elements: List<HighlighterModel>
) : IPrintable {
    
    /**
     * Marshaller registered for this type; it reads and writes the list in the same
     * count-then-elements order.
     */
    companion object : IMarshaller<HighlighterList> {
        override val _type: Class<HighlighterList> = HighlighterList::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): HighlighterList {
            val elements = let {
                val length = buffer.readInt()
                // A negative count is rejected before anything is allocated, and a count of 0
                // yields an empty list.
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                val array = ArrayList<HighlighterModel>(length)
                for (i in 0 until length) {
                    // Elements are read polymorphically because HighlighterModel is abstract, and
                    // a decoded object of any other type fails this cast.
                    array.add(ctx.serializers.readPolymorphic(ctx, buffer) as HighlighterModel)
                }
                
                array
            }
            return HighlighterList(elements)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: HighlighterList)  {
            buffer.writeInt(value.elements.size)
            for (v in value.elements) {
                ctx.serializers.writePolymorphic(ctx, buffer, v)
            }
            
        }
        
        
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("HighlighterList (")
        printer.indent {
            print("elements = "); elements.print(printer); println()
        }
        printer.print(")")
    }
}
