/*
 * Identifies a text control by a document id plus a tab index. It is a value type, serialized by
 * its companion marshaller and compared on both fields. write puts the document id before the tab
 * index, and read must take them in the same order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class TextControlId (
    val documentId: EditableEntityId,
    val tabIndex: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<TextControlId> {
        override val _type: Class<TextControlId> = TextControlId::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TextControlId  {
            val documentId = EditableEntityId.read(ctx, buffer)
            // The field is written and read as a plain Int, so any value, including a negative
            // one, passes through unchanged.
            val tabIndex = buffer.readInt()
            return TextControlId(documentId, tabIndex)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TextControlId)  {
            EditableEntityId.write(ctx, buffer, value.documentId)
            buffer.writeInt(value.tabIndex)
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
        
        other as TextControlId
        
        if (documentId != other.documentId) return false
        if (tabIndex != other.tabIndex) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var result = 0
        // Fields are mixed with factor 31, starting from 0. With a document hash of 5 and a tab
        // index of 2, the result is (0*31+5)*31+2 = 157.
        result = result * 31 + documentId.hashCode()
        result = result * 31 + tabIndex.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("TextControlId (")
        printer.indent {
            print("documentId = "); documentId.print(printer); println()
            print("tabIndex = "); tabIndex.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    //contexts
}
