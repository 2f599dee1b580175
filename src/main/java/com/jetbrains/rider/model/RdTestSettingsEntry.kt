/*
 * Holds one test-settings key/value pair as two strings. Its marshaller writes the key and then
 * the value, and reads them back in the same order. Equality and hashing use both fields and
 * replace the versions the data class would otherwise supply.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdTestSettingsEntry (
    val key: String,
    val value: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdTestSettingsEntry> {
        override val _type: Class<RdTestSettingsEntry> = RdTestSettingsEntry::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTestSettingsEntry  {
            // The key must be read before the value because write emits the key first; swapping
            // either side silently swaps the two fields.
            val key = buffer.readString()
            val value = buffer.readString()
            return RdTestSettingsEntry(key, value)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTestSettingsEntry)  {
            buffer.writeString(value.key)
            buffer.writeString(value.value)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        
        other as RdTestSettingsEntry
        
        if (key != other.key) return false
        if (value != other.value) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + key.hashCode()
        // With key hash k and value hash v, the result is k*31+v; for example, 2*31+3 = 65.
        __r = __r*31 + value.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdTestSettingsEntry (")
        printer.indent {
            print("key = "); key.print(printer); println()
            // Each field prints on its own indented line between the header and the closing
            // parenthesis.
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
}
