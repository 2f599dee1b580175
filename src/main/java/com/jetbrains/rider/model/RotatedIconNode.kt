/*
 * Wraps a single other Icon, staticNode, as an Icon of its own. The marshaller delegates entirely
 * to the polymorphic serializers, so the wrapped icon's concrete subtype is preserved across read
 * and write. Equality and hashing depend only on the wrapped icon.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter

class RotatedIconNode (
    val staticNode: Icon
) : Icon() {
    
    companion object : IMarshaller<RotatedIconNode> {
        override val _type: Class<RotatedIconNode> = RotatedIconNode::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RotatedIconNode  {
            // Any registered Icon subtype may come back here; a value that is not an Icon fails
            // the cast with ClassCastException.
            val staticNode = ctx.serializers.readPolymorphic(ctx, buffer) as Icon
            return RotatedIconNode(staticNode)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RotatedIconNode)  {
            ctx.serializers.writePolymorphic(ctx, buffer, value.staticNode)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact classes means an instance of a subclass never equals a RotatedIconNode,
        // even with the same staticNode.
        if (other?.javaClass != javaClass) return false
        
        other as RotatedIconNode
        
        if (staticNode != other.staticNode) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var result = 0
        // Starting from 0, the result is just staticNode.hashCode(), which keeps equal nodes
        // hashing equally.
        result = result * 31 + staticNode.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RotatedIconNode (")
        printer.indent {
            print("staticNode = "); staticNode.print(printer); println()
        }
        printer.print(")")
    }
}
