/*
 * Describes a session as an executable path plus a list of argument strings, and its companion
 * marshaller serializes it. The list goes on the wire as an int count followed by that many
 * strings, right after the path, and read rebuilds it in the same order. equals and hashCode
 * delegate to the list's own element-by-element comparison, so argument order matters. print
 * renders the list through its own printer support inside the indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdFsiSessionInfo (
    val fsiPath: String,
    val args: List<String>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdFsiSessionInfo> {
        override val _type = RdFsiSessionInfo::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFsiSessionInfo {
            val fsiPath = buffer.readString()
            // length-prefixed list of strings
            val length = buffer.readInt()
            // A negative count is rejected with an exception before any list is allocated, so a
            // bad length never reaches the ArrayList constructor.
            if (length < 0) throw NullPointerException("Length of array is negative: $length")
            val args = ArrayList<String>(length)
            // For a count of 0 the range 1..0 is empty and args stays an empty list; for 2 exactly
            // two strings are read.
            for (i in 1..length) args.add(buffer.readString())
            return RdFsiSessionInfo(fsiPath, args)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFsiSessionInfo)  {
            buffer.writeString(value.fsiPath)
            // The count written here is what read uses to decide how many strings follow, so it
            // must equal the number written by the loop below.
            buffer.writeInt(value.args.size)
            for (v in value.args) buffer.writeString(v)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as RdFsiSessionInfo
        
        if (fsiPath != other.fsiPath) return false
        if (args != other.args) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var result = 0
        result = result*31 + fsiPath.hashCode()
        result = result*31 + args.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdFsiSessionInfo (")
        printer.indent {
            print("fsiPath = "); fsiPath.print(printer); println()
            print("args = "); args.print(printer); println()
        }
        printer.print(")")
    }
}
