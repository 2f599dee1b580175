/*
 * Holds a list of integer element ids with value equality and a length-prefixed encoding: the
 * marshaller writes the count and then each id as an int, and read takes them back in that order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdUnitTestElementList (
    val elementIds: List<Int>
) : IPrintable {
    //companion

    companion object : IMarshaller<RdUnitTestElementList> {
        override val _type: Class<RdUnitTestElementList> = RdUnitTestElementList::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestElementList  {
            val size = buffer.readInt()
            // A negative count rejects the buffer before any allocation, while a count of zero
            // yields an empty list because the range 1..0 has no steps.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val elementIds = ArrayList<Int>(size)
            for (i in 1..size) {
                elementIds.add(buffer.readInt())
            }
            return RdUnitTestElementList(elementIds)
        }


        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestElementList)  {
            val elementIds = value.elementIds
            // For ids [5, 7] the buffer receives 2, then 5, then 7.
            buffer.writeInt(elementIds.size)
            for (v in elementIds) {
                buffer.writeInt(v)
            }
        }


    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        return elementIds == (other as RdUnitTestElementList).elementIds
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Because the result starts from zero, it equals the list's own hash code, which matches
        // equals comparing only elementIds.
        __r = __r*31 + elementIds.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUnitTestElementList (")
        printer.indent {
            print("elementIds = "); elementIds.print(printer); println()
        }
        printer.print(")")
    }
}
