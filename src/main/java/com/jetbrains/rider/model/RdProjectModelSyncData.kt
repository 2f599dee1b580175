/*
 * Holds a list of excluded path strings and moves it across the wire: the companion marshaller
 * writes the list size as an int followed by each string, and read consumes that same layout in
 * order to build a new instance. Equality and hashing depend only on the list contents, and print
 * shows the list inside an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdProjectModelSyncData (
    val excludedPaths: List<String>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdProjectModelSyncData> {
        override val _type: Class<RdProjectModelSyncData> = RdProjectModelSyncData::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectModelSyncData {
            // The strings are preceded by their int count; a count of zero gives an empty list
            // because 1..0 is an empty range, and a negative count throws.
            val size = buffer.readInt()
            // a negative length means a corrupt or null list
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val excludedPaths = ArrayList<String>(size)
            for (i in 1..size) excludedPaths.add(buffer.readString())
            return RdProjectModelSyncData(excludedPaths)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectModelSyncData)  {
            buffer.writeInt(value.excludedPaths.size)
            for (v in value.excludedPaths) buffer.writeString(v)
        }
        
        
    }
    //equals trivial
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // For a null argument other?.javaClass is null, so the comparison fails and false is
        // returned.
        if (other?.javaClass != javaClass) return false
        
        other as RdProjectModelSyncData
        
        if (excludedPaths != other.excludedPaths) return false
        
        return true
    }
    //hash code trivial
    override fun hashCode(): Int {
        // With one field this reduces to excludedPaths.hashCode(), so hashing agrees with equals,
        // which compares only that list.
        var result = 0
        result = result * 31 + excludedPaths.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdProjectModelSyncData (")
        printer.indent {
            print("excludedPaths = "); excludedPaths.print(printer); println()
        }
        
        printer.print(")")
    }
}
