/*
 * Describes a position before the command whose id it holds. The marshaller sends it as one raw
 * Int, with no id or null flag, and read mirrors write exactly. Equality and hashing depend only
 * on relativeToId and on the concrete class.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdCommandRelativeToBefore (
    relativeToId: Int
) : RdCommandRelativeTo(relativeToId) {
    //companion
    
    companion object : IMarshaller<RdCommandRelativeToBefore> {
        override val _type: Class<RdCommandRelativeToBefore> = RdCommandRelativeToBefore::class.java
        
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCommandRelativeToBefore {
            // Only the Int is on the wire, so the reader must already know from context that a
            // Before value comes next.
            val relativeToId = buffer.readInt()
            return RdCommandRelativeToBefore(relativeToId)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCommandRelativeToBefore)  {
            buffer.writeInt(value.relativeToId)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact classes keeps a Before and an After with the same relativeToId unequal,
        // even though they hash alike.
        if (other == null || other::class != this::class) return false
        
        other as RdCommandRelativeToBefore
        
        if (relativeToId != other.relativeToId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Starting from 0, the result is just the Int's own hash, so relativeToId 7 hashes to 7.
        __r = __r*31 + relativeToId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdCommandRelativeToBefore (")
        printer.indent {
            // Prints the single field on an indented line between the opening and closing
            // parentheses.
            print("relativeToId = "); relativeToId.print(printer); println()
        }
        printer.print(")")
    }
}
