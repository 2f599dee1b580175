/*
 * Holds a navigation target made of an int offset and an activate flag. The companion writes and
 * reads it in a fixed field order. equals, hashCode and print are spelled out explicitly and
 * compare, mix and show both fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class SolutionAnalysisNavigation (
    val offset: Int,
    val activate: Boolean
) : IPrintable {
    //companion
    
    companion object : IMarshaller<SolutionAnalysisNavigation> {
        override val _type: Class<SolutionAnalysisNavigation> = SolutionAnalysisNavigation::class.java
        
        @Suppress("UNUSED_VARIABLE")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisNavigation  {
            // Fields are read in the order write puts them, an int followed by a boolean.
            // Reordering either method breaks decoding of every later value in the buffer.
            val offset = buffer.readInt()
            val activate = buffer.readBoolean()
            return SolutionAnalysisNavigation(offset, activate)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisNavigation)  {
            buffer.writeInt(value.offset)
            buffer.writeBoolean(value.activate)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The runtime classes must match exactly, so an instance of any other class is never
        // equal.
        if (other?.javaClass != javaClass) return false
        
        other as SolutionAnalysisNavigation
        
        if (offset != other.offset) return false
        if (activate != other.activate) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // Mixes the fields in declaration order with multiplier 31. For offset 5 and activate true
        // the hash is 0*31+5 = 5, then 5*31+1231 = 1386, since true hashes to 1231.
        var hash = 0
        hash = hash * 31 + offset.hashCode()
        hash = hash * 31 + activate.hashCode()
        return hash
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("SolutionAnalysisNavigation (")
        printer.indent {
            print("offset = "); offset.print(printer); println()
            print("activate = "); activate.print(printer); println()
        }
        printer.print(")")
    }
}
