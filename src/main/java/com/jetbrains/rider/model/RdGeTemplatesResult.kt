/*
 * Wraps a list of template ids, and its companion marshaller writes the list as an int count
 * followed by one int per id, then reads it back the same way. It has a single field, so equality
 * and hashing reduce to those of the list, which compares ids in order. print shows the list
 * inside the usual indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdGeTemplatesResult (
    val templateIds: List<Int>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdGeTemplatesResult> {
        override val _type = RdGeTemplatesResult::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdGeTemplatesResult {
            // length-prefixed list of ints
            val length = buffer.readInt()
            // Stops on a negative count before allocating, so ArrayList never receives a negative
            // capacity.
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            val templateIds = ArrayList<Int>(length)
            // With count 3 the loop reads three ints in wire order; with count 0 the range is
            // empty and the result holds no ids.
            for (i in 1..length) templateIds.add(buffer.readInt())
            return RdGeTemplatesResult(templateIds)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdGeTemplatesResult)  {
            buffer.writeInt(value.templateIds.size)
            for (v in value.templateIds) buffer.writeInt(v)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as RdGeTemplatesResult
        
        if (templateIds != other.templateIds) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var result = 0
        // With result starting at 0, this equals templateIds.hashCode() itself, so two results
        // with equal lists in the same order hash alike.
        result = result*31 + templateIds.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdGeTemplatesResult (")
        printer.indent {
            print("templateIds = "); templateIds.print(printer); println()
        }
        printer.print(")")
    }
}
