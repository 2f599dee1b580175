/*
 * Identifies a template location by an integer item id, with a binary marshaller, equality on that
 * id, and pretty printing. The companion reads and writes the id as one Int, so read must consume
 * exactly what write produced.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdTemplateNodeLocation (
    val itemId: Int
) : RdTemplateLocation() {
    //companion
    
    companion object : IMarshaller<RdTemplateNodeLocation> {
        override val _type: Class<RdTemplateNodeLocation> = RdTemplateNodeLocation::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTemplateNodeLocation  {
            val itemId = buffer.readInt()
            return RdTemplateNodeLocation(itemId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTemplateNodeLocation)  {
            buffer.writeInt(value.itemId)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing runtime classes means a node location never equals a path location, even
        // though both extend RdTemplateLocation.
        if (javaClass != other?.javaClass) return false
        
        other as RdTemplateNodeLocation
        
        if (itemId != other.itemId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Int.hashCode() returns the value itself, so itemId 7 hashes to 0*31+7 = 7.
        __r = __r*31 + itemId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdTemplateNodeLocation (")
        printer.indent {
            // For example, this prints "itemId = 7" on its own indented line between the header
            // and the closing parenthesis.
            print("itemId = "); itemId.print(printer); println()
        }
        printer.print(")")
    }
}
