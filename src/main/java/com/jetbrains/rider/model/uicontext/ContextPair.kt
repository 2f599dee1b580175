/*
 * Pairs a context key with an integer timestamp as an immutable value. The companion marshaller
 * writes the key's ordinal and then the timestamp as two ints, and read takes them back in that
 * order. Equality and hashing use exactly these two fields, and print renders both on indented
 * lines.
 */
package com.jetbrains.rider.model.uicontext

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Pair of context key and timestamp
 */
data class ContextPair (
    val key: ContextKey,
    val timestamp: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ContextPair> {
        override val _type: Class<ContextPair> = ContextPair::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ContextPair  {
            // An ordinal outside the range of ContextKey throws, and reordering the enum shifts
            // the meaning of stored values.
            val key = ContextKey.values()[buffer.readInt()]
            val timestamp = buffer.readInt()
            return ContextPair(key, timestamp)
        }
        
        /**
         * The context is not used here. The key ordinal must come before the timestamp to match
         * read.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ContextPair)  {
            buffer.writeInt(value.key.ordinal)
            buffer.writeInt(value.timestamp)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing runtime classes rejects null and any object of another class.
        if (other?.javaClass != javaClass) return false
        
        other as ContextPair
        
        if (key != other.key) return false
        if (timestamp != other.timestamp) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var result = 0
        // Starting from 0, this yields 31 × key.hashCode() + timestamp. For example, a key hash of
        // 2 and a timestamp of 5 give 67.
        result = result * 31 + key.hashCode()
        result = result * 31 + timestamp.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ContextPair (")
        printer.indent {
            print("key = "); key.print(printer); println()
            print("timestamp = "); timestamp.print(printer); println()
        }
        printer.print(")")
    }
}
