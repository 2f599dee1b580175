/*
 * Pairs a source and a target string with an overwrite flag as one immutable value, and its
 * companion marshaller serializes it as two strings followed by a boolean. read must consume
 * fields in exactly the order write emits them. equals and hashCode compare and combine all three
 * fields, so two mappings match only when source, target and flag all agree. print writes each
 * field on its own indented line between the type name and a closing parenthesis.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**from - to mapping*/
data class RdFromTo (
    val from: String,
    val to: String,
    val overwrite: Boolean
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdFromTo> {
        override val _type = RdFromTo::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFromTo {
            // from and to are both strings, so swapping these two reads would still decode without
            // error but silently reverse the mapping.
            val from = buffer.readString()
            val to = buffer.readString()
            val overwrite = buffer.readBoolean()
            return RdFromTo(from, to, overwrite)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFromTo)  {
            buffer.writeString(value.from)
            buffer.writeString(value.to)
            buffer.writeBoolean(value.overwrite)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other yields a null class here, so the comparison fails and null is never equal
        // to a mapping.
        if (other?.javaClass != javaClass) return false
        
        other as RdFromTo
        
        if (from != other.from) return false
        if (to != other.to) return false
        if (overwrite != other.overwrite) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var result = 0
        result = result*31 + from.hashCode()
        result = result*31 + to.hashCode()
        // A Boolean hashes to 1231 when true and 1237 when false, so two mappings that differ only
        // in overwrite get hashes 6 apart.
        result = result*31 + overwrite.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdFromTo (")
        printer.indent {
            print("from = "); from.print(printer); println()
            print("to = "); to.print(printer); println()
            print("overwrite = "); overwrite.print(printer); println()
        }
        printer.print(")")
    }
}
