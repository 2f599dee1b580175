/*
 * Carries an integer value with its display string and marshals them as an int followed by a
 * string. The companion's read and write mirror each other field for field, and their order must
 * match, or the string would be read from the int's bytes. Equality compares both fields, so two
 * instances with the same value but different presentation text are unequal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class EnumWithValue (
    val value: Int,
    val presentation: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<EnumWithValue> {
        override val _type: Class<EnumWithValue> = EnumWithValue::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EnumWithValue {
            val value = buffer.readInt()
            val presentation = buffer.readString()
            return EnumWithValue(value, presentation)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EnumWithValue)  {
            buffer.writeInt(value.value)
            buffer.writeString(value.presentation)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as EnumWithValue
        
        if (value != other.value) return false
        if (presentation != other.presentation) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // With value 3 the running hash becomes 3, and the next line makes it 93 plus the
        // presentation's hash.
        __r = __r*31 + value.hashCode()
        __r = __r*31 + presentation.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints a header line, then each field on its own indented line, then a closing
        // parenthesis with no trailing newline.
        printer.println("EnumWithValue (")
        printer.indent {
            print("value = "); value.print(printer); println()
            print("presentation = "); presentation.print(printer); println()
        }
        printer.print(")")
    }
}
