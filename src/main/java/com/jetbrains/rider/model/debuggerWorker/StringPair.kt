/*
 * Holds two strings as a value type and moves them over a binary channel through its companion
 * marshaller, first and then second. read must consume them in the same order that write emits
 * them. equals, hashCode and print each cover both fields.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class StringPair (
    val first: String,
    val second: String
) : IPrintable {
    
    companion object : IMarshaller<StringPair> {
        override val _type: Class<StringPair> = StringPair::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StringPair {
            val first = buffer.readString()
            val second = buffer.readString()
            return StringPair(first, second)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StringPair)  {
            buffer.writeString(value.first)
            buffer.writeString(value.second)
        }
        
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as StringPair
        
        if (first != other.first) return false
        if (second != other.second) return false
        
        return true
    }
    override fun hashCode(): Int {
        var result = 0
        // With a first-field hash a and a second-field hash b the result is a*31+b, so ("x","y")
        // and ("y","x") get different hashes unless a equals b.
        result = result * 31 + first.hashCode()
        result = result * 31 + second.hashCode()
        return result
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("StringPair (")
        printer.indent {
            print("first = "); first.print(printer); println()
            print("second = "); second.print(printer); println()
        }
        printer.print(")")
    }
}
