/*
 * Wraps a list of strings as one row and moves it over the wire as a count followed by each
 * string. read and write must agree on that layout: write emits the size and then every element in
 * list order, and read rebuilds a list of that size. Equality and the hash defer to the list, so
 * two rows match only when their cells match in the same order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdEditPropertyTableRow (
    val data: List<String>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdEditPropertyTableRow> {
        override val _type: Class<RdEditPropertyTableRow> = RdEditPropertyTableRow::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyTableRow  {
            // length-prefixed list of strings
            val size = buffer.readInt()
            // A negative count cannot describe a list, so reading stops with an exception instead
            // of building one.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            // The list is presized to the count; a count of zero yields an empty list, and the
            // loop below does not run.
            val data = ArrayList<String>(size)
            // The range 1..size runs size times, so a count of 3 reads three strings; for zero the
            // range is empty.
            for (i in 1..size) data.add(buffer.readString())
            return RdEditPropertyTableRow(data)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyTableRow)  {
            // The size goes first so that read knows how many strings follow.
            buffer.writeInt(value.data.size)
            for (v in value.data) buffer.writeString(v)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as RdEditPropertyTableRow
        
        if (data != other.data) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + data.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdEditPropertyTableRow (")
        printer.indent {
            print("data = "); data.print(printer); println()
        }
        printer.print(")")
    }
}
