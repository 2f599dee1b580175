/*
 * Holds a list of unit test elements and converts it to and from a buffer as a count followed by
 * each element, using RdUnitTestElement's own read and write. Because of this, read and write must
 * stay mirror images of each other. The companion object is the marshaller, and print renders the
 * list for debugging.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdUnitTestElementSet (
    val elements: List<RdUnitTestElement>
) : IPrintable {
    companion object : IMarshaller<RdUnitTestElementSet> {
        override val _type: Class<RdUnitTestElementSet> = RdUnitTestElementSet::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestElementSet  {
            // length-prefixed list of elements
            val size = buffer.readInt()
            // A negative count means the stream does not match this layout, so reading stops with
            // an exception before any list is allocated; a count of zero yields an empty list.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val elements = ArrayList<RdUnitTestElement>(size)
            for (i in 1..size) {
                elements.add(RdUnitTestElement.read(ctx, buffer))
            }
            return RdUnitTestElementSet(elements)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestElementSet)  {
            buffer.writeInt(value.elements.size)
            for (v in value.elements) {
                RdUnitTestElement.write(ctx, buffer, v)
            }
        }
        
        
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUnitTestElementSet (")
        printer.indent {
            print("elements = "); elements.print(printer); println()
        }
        printer.print(")")
    }
}
