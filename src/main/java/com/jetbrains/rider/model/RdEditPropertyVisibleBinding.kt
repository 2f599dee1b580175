/*
 * Describes a binding, a subtype of RdEditPropertyBinding, that pairs an element id with a
 * visibleWhen string and marshals both as strings in that order. It is a plain class rather than a
 * data class, so the equals, hashCode and print written here supply its field-by-field comparison
 * and its text form. The companion object is the marshaller, and its read must mirror write
 * exactly for a round trip to restore the same values.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdEditPropertyVisibleBinding (
    val elementId: String,
    val visibleWhen: String
) : RdEditPropertyBinding()
 {
    //companion
    
    companion object : IMarshaller<RdEditPropertyVisibleBinding> {
        override val _type: Class<RdEditPropertyVisibleBinding> = RdEditPropertyVisibleBinding::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyVisibleBinding  {
            // Order matches write: elementId first, then visibleWhen.
            val elementId = buffer.readString()
            val visibleWhen = buffer.readString()
            return RdEditPropertyVisibleBinding(elementId, visibleWhen)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyVisibleBinding)  {
            buffer.writeString(value.elementId)
            buffer.writeString(value.visibleWhen)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // The runtime class check stops other RdEditPropertyBinding subtypes from comparing equal,
        // even when their strings match.
        if (other?.javaClass != javaClass) return false
        
        other as RdEditPropertyVisibleBinding
        
        if (elementId != other.elementId) return false
        if (visibleWhen != other.visibleWhen) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        __r = __r*31 + elementId.hashCode()
        // Two bindings with equal elementId and visibleWhen produce the same hash, which keeps
        // hashing consistent with equals.
        __r = __r*31 + visibleWhen.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdEditPropertyVisibleBinding (")
        // The indented block lists both fields one per line before the closing parenthesis.
        printer.indent {
            print("elementId = "); elementId.print(printer); println()
            print("visibleWhen = "); visibleWhen.print(printer); println()
        }
        printer.print(")")
    }
}
