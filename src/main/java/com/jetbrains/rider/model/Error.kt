/*
 * Wraps an error message as a CodeCleanupResult subtype that the companion marshaller sends as a
 * single string. Reading takes exactly one string from the buffer, which matches the single write.
 * Equality and hashing depend only on the message, so two errors with the same text compare equal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class Error (
    val errorMessage: String
) : CodeCleanupResult() {
    //companion
    
    companion object : IMarshaller<Error> {
        override val _type: Class<Error> = Error::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Error {
            val errorMessage = buffer.readString()
            return Error(errorMessage)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Error)  {
            buffer.writeString(value.errorMessage)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so no other CodeCleanupResult subtype ever equals
        // an Error.
        if (other?.javaClass != javaClass) return false
        
        other as Error
        
        if (errorMessage != other.errorMessage) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        // The hash is 0 times 31 plus the message's hash, so it equals the message's own hash
        // code.
        __r = __r*31 + errorMessage.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("Error (")
        printer.indent {
            print("errorMessage = "); errorMessage.print(printer); println()
        }
        printer.print(")")
    }
}
