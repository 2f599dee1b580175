/*
 * An Icon that names its image by a single iconUrl string. The companion marshaller writes only
 * that string, and read builds a new node from it, so no type tag or subclass information travels
 * with it. equals and hashCode both depend on iconUrl alone, which keeps them consistent when
 * nodes are used in sets or as map keys.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EnumEntryName","ClassName","ObjectPropertyName","UnnecessaryVariable","SpellCheckingInspection")
class IdeaIconNode (
    val iconUrl: String
) : Icon()
 {
    //companion
    
    companion object : IMarshaller<IdeaIconNode> {
        override val _type: Class<IdeaIconNode> = IdeaIconNode::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IdeaIconNode  {
            val iconUrl = buffer.readString()
            return IdeaIconNode(iconUrl)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IdeaIconNode)  {
            buffer.writeString(value.iconUrl)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // This compares exact runtime classes, so a subclass instance never equals an
        // IdeaIconNode, and a null argument returns false here.
        if (other?.javaClass != javaClass) return false
        
        other as IdeaIconNode
        
        if (iconUrl != other.iconUrl) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var result = 0
        // Because the result starts at 0, it ends up equal to iconUrl.hashCode() itself: 0 * 31 +
        // h = h.
        result = result * 31 + iconUrl.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("IdeaIconNode (")
        printer.indent {
            print("iconUrl = "); iconUrl.print(printer); println()
        }
        printer.print(")")
    }
}
