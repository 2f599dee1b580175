/*
 * Wraps a list of Long highlighter ids for transfer. The marshaller writes each element with
 * writeLong inside writeList and reads each one back with readLong inside readList. Equality and
 * hashing depend only on the list.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class HighlighterIdList (
    val elements: List<Long>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<HighlighterIdList> {
        override val _type: Class<HighlighterIdList> = HighlighterIdList::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): HighlighterIdList  {
            val elements = buffer.readList { buffer.readLong() }
            return HighlighterIdList(elements)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: HighlighterIdList)  {
            buffer.writeList(value.elements) { v -> buffer.writeLong(v)  }
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as HighlighterIdList
        
        // Lists are compared as a whole, so order and duplicates matter: [1, 2] differs from [2,
        // 1] and from [1, 1, 2].
        if (elements != other.elements) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var result = 0
        // Starting from 0 leaves the result equal to the list's own hash; for [1] that is 31*1 + 1
        // = 32.
        result = result * 31 + elements.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("HighlighterIdList (")
        printer.indent {
            print("elements = "); elements.print(printer); println()
        }
        printer.print(")")
    }
}
