/*
 * Immutable pairing of an EnumWithValue and an RdColor, used as one of the choices in a Severity.
 * The marshaller writes the two parts back to back with no id or length, and read expects the same
 * order. Equality and hash are value-based over both fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter

data class SeverityElement (
    val value: EnumWithValue,
    val color: RdColor
) : IPrintable {
    //companion
    
    companion object : IMarshaller<SeverityElement> {
        override val _type: Class<SeverityElement> = SeverityElement::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SeverityElement  {
            val value = EnumWithValue.read(ctx, buffer)
            val color = RdColor.read(ctx, buffer)
            return SeverityElement(value, color)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SeverityElement)  {
            EnumWithValue.write(ctx, buffer, value.value)
            RdColor.write(ctx, buffer, value.color)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Requires the exact same runtime class, so an object of any other class is never equal,
        // even if its fields match.
        if (other?.javaClass != javaClass) return false
        
        other as SeverityElement
        
        if (value != other.value) return false
        if (color != other.color) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Starting from 0 gives 31 times the value hash plus the color hash; for hashes 2 and 5
        // the result is 67.
        var result = 0
        result = result*31 + value.hashCode()
        result = result*31 + color.hashCode()
        return result
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("SeverityElement (")
        printer.indent { 
            print("value = "); value.print(printer); println()
            print("color = "); color.print(printer); println()
        }
        printer.print(")")
    }
    
}
