/*
 * Carries the text produced by a previewed XDT transformation. The companion marshaller reads and
 * writes the single contents string, and equality, hashing and printing all depend on contents
 * alone.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class XdtTransformationResult (
    val contents: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<XdtTransformationResult> {
        override val _type: Class<XdtTransformationResult> = XdtTransformationResult::class.java
        
        /**
         * Reads fields in the same order write emits them; with only one string, the buffer holds
         * just that value.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): XdtTransformationResult  {
            val contents = buffer.readString()
            return XdtTransformationResult(contents)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: XdtTransformationResult)  {
            buffer.writeString(value.contents)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Compares exact runtime classes, so an object of any other class is never equal, even if
        // it has a matching contents field.
        if (other?.javaClass != javaClass) return false
        
        other as XdtTransformationResult
        
        if (contents != other.contents) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var hash = 0
        // Starting from 0, the result equals contents.hashCode(); for contents "a" that is 97.
        hash = hash * 31 + contents.hashCode()
        return hash
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Shape matches the other models: header, one indented "contents = ..." line, then ")".
        printer.println("XdtTransformationResult (")
        printer.indent {
            print("contents = "); contents.print(printer); println()
        }
        printer.print(")")
    }
}
