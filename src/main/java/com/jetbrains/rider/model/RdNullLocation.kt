/*
 * Represents a location that carries no data. Its marshaller writes no bytes and reads a fresh
 * instance back without consuming any. Any two instances compare equal and share hash code 0, and
 * printing yields an empty bracketed form.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter

class RdNullLocation : RdProjectModelItemLocation()
{
    //companion
    
    companion object : IMarshaller<RdNullLocation> {
        override val _type: Class<RdNullLocation> = RdNullLocation::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNullLocation  {
            // Nothing is read here, which keeps the buffer position aligned with write, which
            // emits nothing.
            val result = RdNullLocation(
            )
            return result
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNullLocation)  {
        }
        
        
    }
    //methods
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Equality is decided by exact runtime class alone, which is why hashCode can return a
        // constant.
        if (javaClass != other?.javaClass) return false
        
        other as RdNullLocation
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        return 0
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNullLocation (")
        printer.print(")")
    }
    
}
