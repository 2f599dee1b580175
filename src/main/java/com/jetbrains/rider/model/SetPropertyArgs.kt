/*
 * Immutable value holding a project file path, a property key and a property value, with a
 * marshaller that writes the three strings in a fixed order and reads them back in that same
 * order. Equality and hashing use all three fields, and print renders them as an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class SetPropertyArgs (
    val projectFilePath: String,
    val propertyKey: String,
    val propertyValue: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<SetPropertyArgs> {
        override val _type: Class<SetPropertyArgs> = SetPropertyArgs::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SetPropertyArgs  {
            // Reads must follow the write order exactly; because all three fields are strings,
            // swapping two lines would mix up the fields without any error.
            val projectFilePath = buffer.readString()
            val propertyKey = buffer.readString()
            val propertyValue = buffer.readString()
            return SetPropertyArgs(projectFilePath, propertyKey, propertyValue)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SetPropertyArgs)  {
            buffer.writeString(value.projectFilePath)
            buffer.writeString(value.propertyKey)
            buffer.writeString(value.propertyValue)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing runtime classes rejects null and any object of another class.
        if (other?.javaClass != javaClass) return false
        
        other as SetPropertyArgs
        
        if (projectFilePath != other.projectFilePath) return false
        if (propertyKey != other.propertyKey) return false
        if (propertyValue != other.propertyValue) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Starts at 0 and folds each field as result*31 + hash; for example, field hashes 1, 2 and
        // 3 give ((0*31+1)*31+2)*31+3 = 1026.
        var result = 0
        result = result*31 + projectFilePath.hashCode()
        result = result*31 + propertyKey.hashCode()
        result = result*31 + propertyValue.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("SetPropertyArgs (")
        printer.indent {
            print("projectFilePath = "); projectFilePath.print(printer); println()
            print("propertyKey = "); propertyKey.print(printer); println()
            print("propertyValue = "); propertyValue.print(printer); println()
        }
        printer.print(")")
    }
}
