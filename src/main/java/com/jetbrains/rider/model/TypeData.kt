/*
 * Carries one typed character, a flag telling whether it ends completion, and an int timestamp as
 * an immutable value. Its marshaller writes and reads these three fields in a fixed order as char,
 * boolean and int. Equality and hashing depend on all three fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class TypeData (
    val typedChar: Char,
    val isCompletionTerminator: Boolean,
    val timestamp: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<TypeData> {
        override val _type: Class<TypeData> = TypeData::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TypeData  {
            // Reading order must match write exactly; reading the boolean before the char would
            // misalign every later field.
            val typedChar = buffer.readChar()
            val isCompletionTerminator = buffer.readBoolean()
            val timestamp = buffer.readInt()
            return TypeData(typedChar, isCompletionTerminator, timestamp)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TypeData)  {
            buffer.writeChar(value.typedChar)
            buffer.writeBoolean(value.isCompletionTerminator)
            buffer.writeInt(value.timestamp)
        }
        
        
    }
    //custom equals
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means an object of any other class, including null, is never
        // equal.
        if (other?.javaClass != javaClass) return false

        other as TypeData

        if (typedChar != other.typedChar) return false
        if (isCompletionTerminator != other.isCompletionTerminator) return false
        if (timestamp != other.timestamp) return false

        return true
    }
    //custom hashCode
    override fun hashCode(): Int {
        // Starting from 0, the hash is (char*31 + flag)*31 + timestamp; for 'a', false and 5 it is
        // (97*31 + 1237)*31 + 5 = 131569, since false hashes to 1237.
        var result = 0
        result = result * 31 + typedChar.hashCode()
        result = result * 31 + isCompletionTerminator.hashCode()
        result = result * 31 + timestamp.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("TypeData (")
        printer.indent {
            print("typedChar = "); typedChar.print(printer); println()
            print("isCompletionTerminator = "); isCompletionTerminator.print(printer); println()
            print("timestamp = "); timestamp.print(printer); println()
        }
        printer.print(")")
    }
}
