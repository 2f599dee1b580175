/*
 * Pairs a text line with a BuildMessageKind and marshals them as a string followed by the kind's
 * Int ordinal, read back in the same order. Equality and hash code cover both fields. Print
 * renders an indented field listing.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class BuildOutputMessage (
    val text: String,
    val type: BuildMessageKind
) : IPrintable {
    //companion
    
    companion object : IMarshaller<BuildOutputMessage> {
        override val _type: Class<BuildOutputMessage> = BuildOutputMessage::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BuildOutputMessage  {
            val text = buffer.readString()
            // enum values travel as their ordinal
            val type = BuildMessageKind::class.java.enumConstants[buffer.readInt()]
            return BuildOutputMessage(text, type)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BuildOutputMessage)  {
            buffer.writeString(value.text)
            buffer.writeInt(value.type.ordinal)
        }
        
        
    }
    //equals
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, not just a compatible type, before comparing fields.
        if (other?.javaClass != javaClass) return false
        
        other as BuildOutputMessage
        
        if (text != other.text) return false
        if (type != other.type) return false
        
        return true
    }
    //hash code
    override fun hashCode(): Int {
        var result = 0
        // Starting from 0, the result is 31 times the text hash plus the type hash; for example,
        // hashes 2 and 5 give 67.
        result = result * 31 + text.hashCode()
        result = result * 31 + type.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BuildOutputMessage (")
        printer.indent {
            print("text = "); text.print(printer); println()
            print("type = "); type.print(printer); println()
        }
        printer.print(")")
    }
}
