/*
 * Describes a project model item location by a single string, with equality and hashing based only
 * on that string. The marshaller writes just the string, with no id, and read builds a new
 * instance from it.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdCustomLocation(
    val customLocation: String
) : RdProjectModelItemLocation() {
    companion object : IMarshaller<RdCustomLocation> {
        override val _type: Class<RdCustomLocation> = RdCustomLocation::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCustomLocation  {
            val customLocation = buffer.readString()
            return RdCustomLocation(customLocation)
        }
        
        @Suppress("UNCHECKED_CAST")
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCustomLocation)  {
            buffer.writeString(value.customLocation)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so an instance of a subclass never equals an
        // RdCustomLocation, even when the string is the same.
        if (other?.javaClass != javaClass) return false
        other as RdCustomLocation
        if (customLocation != other.customLocation) return false
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // Starting from zero, the result is just customLocation.hashCode(): 0*31 + h = h, which
        // stays consistent with equals.
        __r = __r*31 + customLocation.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdCustomLocation (")
        printer.indent {
            print("customLocation = "); customLocation.print(printer); println()
        }
        printer.print(")")
    }
}
