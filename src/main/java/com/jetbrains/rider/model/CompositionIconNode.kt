/*
 * Represents an icon built from an ordered list of other icons, with value-based equality and
 * hashing over that list. The companion marshaller writes a count followed by each sub-icon
 * through the polymorphic serializers, so any Icon subtype, including another CompositionIconNode,
 * can be nested. Unlike the id-bearing models here, no RdId is written or read, so two nodes with
 * equal sub-icons are interchangeable.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class CompositionIconNode (
    val subNodes: List<Icon>
) : Icon()
{
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact runtime classes means an instance of any subclass never equals a
        // CompositionIconNode, which keeps equals symmetric.
        if (other?.javaClass != javaClass) return false
        
        other as CompositionIconNode
        
        if (subNodes != other.subNodes) return false
        
        return true
    }
    
    override fun hashCode(): Int  {
        var __r = 0
        // With a single field the result is simply subNodes.hashCode(), since 0*31 + h equals h;
        // list hashing makes the result depend on sub-icon order.
        __r = __r*31 + subNodes.hashCode()
        return __r
    }
    
    override fun print(printer: PrettyPrinter)  {
        printer.println("CompositionIconNode (")
        printer.indent {
            print("subNodes = "); subNodes.print(printer); println()
        }
        printer.print(")")
    }

    companion object : IMarshaller<CompositionIconNode> {
        override val _type: Class<CompositionIconNode> = CompositionIconNode::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompositionIconNode  {
            val subNodesSize = buffer.readInt()
            if (subNodesSize < 0) throw NullPointerException("Length of array is negative: $subNodesSize")
            val subNodes = ArrayList<Icon>(subNodesSize)
            // Each element is read polymorphically, so the concrete Icon subtype comes from the
            // buffer and the registered serializers rather than from this class.
            repeat(subNodesSize) { subNodes.add(ctx.serializers.readPolymorphic<Icon>(ctx, buffer)) }
            val res = CompositionIconNode(subNodes)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompositionIconNode)  {
            buffer.writeInt(value.subNodes.size)
            // Mirrors read: the count first, then each sub-icon written polymorphically in list
            // order.
            for (v in value.subNodes) ctx.serializers.writePolymorphic(ctx, buffer, v)
        }
    }
}
