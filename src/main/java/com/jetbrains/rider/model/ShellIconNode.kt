/*
 * Holds one Int, extensionWithDotStringId, as an Icon variant that has value equality, a
 * pretty-printed form and a companion marshaller. The marshaller writes that Int and reads it back
 * into a new instance, so the wire form is exactly one Int.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ShellIconNode(
    val extensionWithDotStringId: Int
) : Icon() {
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact runtime classes makes null and any subclass unequal, and after this
        // check the cast below cannot fail.
        if (other?.javaClass != javaClass) return false
        
        other as ShellIconNode
        
        if (extensionWithDotStringId != other.extensionWithDotStringId) return false
        
        return true
    }
    override fun hashCode(): Int {
        // Starting from 0 and adding one field gives 0*31+h, so the hash is the Int's own hash: 7
        // hashes to 7.
        var __r = 0
        __r = __r*31 + extensionWithDotStringId.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("ShellIconNode (")
        printer.indent {
            print("extensionWithDotStringId = "); extensionWithDotStringId.print(printer); println()
        }
        printer.print(")")
    }
    //companion
    
    companion object : IMarshaller<ShellIconNode> {
        override val _type: Class<ShellIconNode> = ShellIconNode::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ShellIconNode  {
            val extensionWithDotStringId = buffer.readInt()
            return ShellIconNode(extensionWithDotStringId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ShellIconNode)  {
            buffer.writeInt(value.extensionWithDotStringId)
        }
        
        
    }
}
