/*
 * Represents a successful code-cleanup outcome that carries no data. Its marshaller writes no
 * bytes and reads back a fresh instance. Equality depends only on the runtime class, so every
 * instance equals every other and all share hash code 0.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter

class Success (
) : CodeCleanupResult ()
{
    //companion
    
    companion object : IMarshaller<Success> {
        override val _type: Class<Success> = Success::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Success  {
            // Nothing is read because write emits nothing. The two must stay symmetric, or the
            // buffer position would drift for whatever follows.
            return Success()
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Success)  {
        }
        
        
    }
    //fields
    //methods
    //initializer
    
    
    //secondary constructor
    
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as Success
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        return 0
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("Success (")
        printer.print(")")
    }
    //deepClone
    //contexts
}
