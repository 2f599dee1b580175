/*
 * Holds a key and a string value as an immutable data class, so equality and hashing come from
 * both fields. On the wire, the key is sent as its enum ordinal followed by the string, with no rd
 * id.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class CustomAttribute (
    val key : Key,
    val value : String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<CustomAttribute> {
        override val _type: Class<CustomAttribute> = CustomAttribute::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CustomAttribute  {
            // The int is used as an index into Key.values(). For example, 1 picks the second
            // declared constant, and a value outside the range throws. Reordering Key's constants
            // therefore changes how stored numbers are read.
            val key = Key.values()[buffer.readInt()]
            val value = buffer.readString()
            return CustomAttribute(key, value)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CustomAttribute)  {
            // Writes the ordinal that read later uses as its index.
            buffer.writeInt(value.key.ordinal)
            buffer.writeString(value.value)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CustomAttribute (")
        printer.indent {
            print("key = "); key.print(printer); println()
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
    
}
