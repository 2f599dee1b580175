/*
 * Holds a file path and a caret position as an immutable value, and its companion marshaller moves
 * that value through a buffer. write puts out the path string and then the caret int, and read
 * takes them back in that order, so the two methods must change together or later fields in the
 * stream are misread. Equality, hashing and printing all cover exactly these two fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdFileToOpen (
    val path: String,
    val caret: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdFileToOpen> {
        override val _type = RdFileToOpen::class.java
        
        /**
         * Reads strictly in write's order, path first and caret second, with no field tags to
         * recover from a mismatch.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFileToOpen {
            val path = buffer.readString()
            val caret = buffer.readInt()
            return RdFileToOpen(path, caret)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFileToOpen)  {
            buffer.writeString(value.path)
            buffer.writeInt(value.caret)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as RdFileToOpen
        
        if (path != other.path) return false
        if (caret != other.caret) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // Starting from 0, the result works out to path.hashCode() * 31 + caret, because an Int
        // hashes to its own value; for caret 5 that is path.hashCode() * 31 + 5.
        var result = 0
        result = result*31 + path.hashCode()
        result = result*31 + caret.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdFileToOpen (")
        printer.indent {
            print("path = "); path.print(printer); println()
            print("caret = "); caret.print(printer); println()
        }
        printer.print(")")
    }
}
