/*
 * Identifies a template location by a folder path string, which is serialized as one string and
 * compared by that string. The companion marshaller and the constructor share this single field,
 * so adding a field means changing read, write, equals, hashCode and print together.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdTemplatePathLocation (
    val folderLocation: String
) : RdTemplateLocation() {
    //companion
    
    companion object : IMarshaller<RdTemplatePathLocation> {
        override val _type: Class<RdTemplatePathLocation> = RdTemplatePathLocation::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTemplatePathLocation  {
            // Reads the string that write below emits, so the two must keep the same order and
            // format.
            val folderLocation = buffer.readString()
            return RdTemplatePathLocation(folderLocation)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTemplatePathLocation)  {
            buffer.writeString(value.folderLocation)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        
        other as RdTemplatePathLocation
        
        // Strings are compared by content, so two instances built from equal paths are equal and
        // have the same hash.
        if (folderLocation != other.folderLocation) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + folderLocation.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdTemplatePathLocation (")
        printer.indent {
            print("folderLocation = "); folderLocation.print(printer); println()
        }
        printer.print(")")
    }
}
