/*
 * Holds an immutable pair of strings that travels over the protocol as two consecutive strings,
 * first then second, with no id because it is a plain value. Equality and hashing cover both
 * fields, and print renders them in the shared PrettyPrinter layout.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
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
        
        /**
         * Reads first before second, matching the order used by write.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StringPair  {
            val first = buffer.readString()
            val second = buffer.readString()
            return StringPair(first, second)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StringPair)  {
            buffer.writeString(value.first)
            buffer.writeString(value.second)
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rejects null and every other class, subclasses included.
        if (other?.javaClass != javaClass) return false
        
        other as StringPair
        
        if (first != other.first) return false
        if (second != other.second) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // The fields are folded with factor 31. For ("a", "b") this gives 0*31+97=97, then
        // 97*31+98=3105.
        var result = 0
        result = result * 31 + first.hashCode()
        result = result * 31 + second.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints each field on its own indented line, wrapped in "StringPair (" and ")".
        printer.println("StringPair (")
        printer.indent {
            print("first = "); first.print(printer); println()
            print("second = "); second.print(printer); println()
        }
        printer.print(")")
    }
}
