/*
 * Describes an icon by two integer string ids, one for the icon pack and one for the icon name,
 * and carries it across the wire through its companion marshaller. Equality, hashing and pretty
 * printing all use the same two fields, so two nodes with equal ids behave as the same key.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ImageSourceIconNode (
    val iconPackStringId: Int,
    val iconNameStringId: Int
) : Icon()
{
    companion object : IMarshaller<ImageSourceIconNode> {
        override val _type: Class<ImageSourceIconNode> = ImageSourceIconNode::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ImageSourceIconNode  {
            // Reads the two ints in the same order write emits them; both are plain ints, so
            // swapping either side would silently exchange pack and name.
            val iconPackStringId = buffer.readInt()
            val iconNameStringId = buffer.readInt()
            return ImageSourceIconNode(iconPackStringId, iconNameStringId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ImageSourceIconNode)  {
            buffer.writeInt(value.iconPackStringId)
            buffer.writeInt(value.iconNameStringId)
        }
        
        
    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Compares runtime classes, so an Icon of any other class is never equal; a null other
        // gives a null class and also fails here.
        if (other?.javaClass != javaClass) return false
        
        other as ImageSourceIconNode
        
        if (this.iconPackStringId != other.iconPackStringId) return false
        if (this.iconNameStringId != other.iconNameStringId) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        // Folds with a 31 multiplier, and an Int hashes to itself: for pack 2 and name 5 the
        // result is (0*31+2)*31+5 = 67.
        __r = __r*31 + iconPackStringId.hashCode()
        __r = __r*31 + iconNameStringId.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("ImageSourceIconNode (")
        printer.indent {
            print("iconPackStringId = "); iconPackStringId.print(printer); println()
            print("iconNameStringId = "); iconNameStringId.print(printer); println()
        }
        printer.print(")")
    }
}
