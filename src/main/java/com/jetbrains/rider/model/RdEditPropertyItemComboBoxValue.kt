/*
 * Holds an id and text pair and serializes it through the companion marshaller, which writes id
 * and then text as strings and reads them back in that same order. Equality and hashing compare
 * both fields, and print renders them as an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdEditPropertyItemComboBoxValue (
    val id: String,
    val text: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdEditPropertyItemComboBoxValue> {
        override val _type: Class<RdEditPropertyItemComboBoxValue> = RdEditPropertyItemComboBoxValue::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyItemComboBoxValue  {
            // Fields are read in the order write emits them, id before text; swapping either side
            // would pair each value with the wrong field.
            val id = buffer.readString()
            val text = buffer.readString()
            return RdEditPropertyItemComboBoxValue(id, text)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyItemComboBoxValue)  {
            buffer.writeString(value.id)
            buffer.writeString(value.text)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing runtime classes rather than using an is check means an instance of any other
        // class never equals this one.
        if (other?.javaClass != javaClass) return false
        
        other as RdEditPropertyItemComboBoxValue
        
        if (id != other.id) return false
        if (text != other.text) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // The hash folds fields with a multiplier of 31: for an id hash of 2 and a text hash of 3
        // the result is (0*31+2)*31+3 = 65.
        __r = __r*31 + id.hashCode()
        __r = __r*31 + text.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdEditPropertyItemComboBoxValue (")
        // Each field goes on its own indented line, and the closing parenthesis follows at the
        // outer level.
        printer.indent {
            print("id = "); id.print(printer); println()
            print("text = "); text.print(printer); println()
        }
        printer.print(")")
    }
}
