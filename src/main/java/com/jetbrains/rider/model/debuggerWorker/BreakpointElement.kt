/*
 * Holds a file name with a line and a column, and moves them over the protocol as a string
 * followed by two ints. read must consume the fields in exactly the order write emits them, or
 * every later field shifts. Equality and hashing use all three fields, and print renders them as
 * an indented block.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class BreakpointElement (
    val filename: String,
    val line: Int,
    val column: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<BreakpointElement> {
        override val _type: Class<BreakpointElement> = BreakpointElement::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BreakpointElement  {
            val filename = buffer.readString()
            val line = buffer.readInt()
            val column = buffer.readInt()
            return BreakpointElement(filename, line, column)
        }
        
        /**
         * The fields are written back to back with no tags, so the reader relies only on their
         * position.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BreakpointElement)  {
            buffer.writeString(value.filename)
            buffer.writeInt(value.line)
            buffer.writeInt(value.column)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // A null other gives a null class here, which never matches javaClass, so null is never
        // equal.
        if (other?.javaClass != javaClass) return false
        
        other as BreakpointElement
        
        if (filename != other.filename) return false
        if (line != other.line) return false
        if (column != other.column) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + filename.hashCode()
        __r = __r*31 + line.hashCode()
        __r = __r*31 + column.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BreakpointElement (")
        printer.indent {
            print("filename = "); filename.print(printer); println()
            print("line = "); line.print(printer); println()
            print("column = "); column.print(printer); println()
        }
        printer.print(")")
    }
}
