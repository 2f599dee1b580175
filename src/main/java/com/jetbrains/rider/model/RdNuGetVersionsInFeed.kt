/*
 * Pairs a feed id with a list of version strings and moves them across a buffer through the
 * companion marshaller. On the wire the id comes first, then an int count, then each version
 * string, so a list of "1.0" and "2.0" is written as the id, 2, "1.0", "2.0". read rebuilds the
 * list in that same order into an ArrayList sized from the count. equals and hashCode compare the
 * lists element by element, so order matters.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdNuGetVersionsInFeed (
    val feedId: String,
    val versions: List<String>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdNuGetVersionsInFeed> {
        override val _type: Class<RdNuGetVersionsInFeed> = RdNuGetVersionsInFeed::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetVersionsInFeed  {
            val feedId = buffer.readString()
            // Length-prefixed list of strings
            val size = buffer.readInt()
            // A negative count ends the read with an exception before any list is allocated.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val versions = ArrayList<String>(size)
            // The range 1..size is empty when size is 0, so an empty list reads back with no
            // string reads.
            for (i in 1..size) {
                versions.add(buffer.readString())
            }
            return RdNuGetVersionsInFeed(feedId, versions)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetVersionsInFeed)  {
            buffer.writeString(value.feedId)
            buffer.writeInt(value.versions.size)
            for (v in value.versions) {
                buffer.writeString(v)
            }
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as RdNuGetVersionsInFeed
        
        if (feedId != other.feedId) return false
        if (versions != other.versions) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + feedId.hashCode()
        __r = __r*31 + versions.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNuGetVersionsInFeed (")
        printer.indent {
            print("feedId = "); feedId.print(printer); println()
            print("versions = "); versions.print(printer); println()
        }
        printer.print(")")
    }
}
