/*
 * An immutable value that describes a profile by its name, its content string and whether it was
 * recently used, with a marshaller for the rd protocol. Unlike the sub-action models it has no
 * RdId and no reactive members. Read and write move the three fields in a fixed order: string,
 * string, boolean. Equality and hashing cover all three fields, so two descriptors decoded
 * separately are equal whenever their contents match.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ProfileDescriptor (
    val name: String,
    val ideaProfileContent: String,
    val isRecentlyUsed: Boolean
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ProfileDescriptor> {
        override val _type: Class<ProfileDescriptor> = ProfileDescriptor::class.java
        
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProfileDescriptor  {
            // Must mirror write's order exactly; swapping the two string reads would silently
            // exchange name and content.
            val name = buffer.readString()
            val ideaProfileContent = buffer.readString()
            val isRecentlyUsed = buffer.readBoolean()
            return ProfileDescriptor(name, ideaProfileContent, isRecentlyUsed)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProfileDescriptor)  {
            buffer.writeString(value.name)
            buffer.writeString(value.ideaProfileContent)
            buffer.writeBoolean(value.isRecentlyUsed)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Compares runtime classes, so null or any other type returns false before the cast below
        // can fail.
        if (other?.javaClass != javaClass) return false
        
        other as ProfileDescriptor
        
        if (name != other.name) return false
        if (ideaProfileContent != other.ideaProfileContent) return false
        if (isRecentlyUsed != other.isRecentlyUsed) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Folds each field's hash with multiplier 31; e.g. name hash 1, content hash 2 and true
        // (hash 1231) give 0*31+1=1, 1*31+2=33, 33*31+1231=2254.
        var __r = 0
        __r = __r*31 + name.hashCode()
        __r = __r*31 + ideaProfileContent.hashCode()
        __r = __r*31 + isRecentlyUsed.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ProfileDescriptor (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("ideaProfileContent = "); ideaProfileContent.print(printer); println()
            print("isRecentlyUsed = "); isRecentlyUsed.print(printer); println()
        }
        printer.print(")")
    }
}
