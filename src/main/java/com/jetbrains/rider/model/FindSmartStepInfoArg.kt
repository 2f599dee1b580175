/*
 * Carries a document id and a start/end offset pair as one immutable value, and converts it to and
 * from a buffer through its companion marshaller in a fixed field order. Equality, hashing and
 * pretty printing all walk the same three fields in declaration order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class FindSmartStepInfoArg (
    val documentId: EditableEntityId,
    val startOffset: Int,
    val endOffset: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<FindSmartStepInfoArg> {
        override val _type: Class<FindSmartStepInfoArg> = FindSmartStepInfoArg::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FindSmartStepInfoArg  {
            val documentId = EditableEntityId.read(ctx, buffer)
            val startOffset = buffer.readInt()
            val endOffset = buffer.readInt()
            return FindSmartStepInfoArg(documentId, startOffset, endOffset)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FindSmartStepInfoArg)  {
            EditableEntityId.write(ctx, buffer, value.documentId)
            buffer.writeInt(value.startOffset)
            buffer.writeInt(value.endOffset)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes rather than using an is-check means only an object of exactly
        // this class can be equal.
        if (other?.javaClass != javaClass) return false
        
        other as FindSmartStepInfoArg
        
        if (documentId != other.documentId) return false
        if (startOffset != other.startOffset) return false
        if (endOffset != other.endOffset) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // Folds fields from zero with factor 31. For a documentId hash h, startOffset 5 and
        // endOffset 9, the result is 961h + 164, wrapping on Int overflow.
        var result = 0
        result = result * 31 + documentId.hashCode()
        result = result * 31 + startOffset.hashCode()
        result = result * 31 + endOffset.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("FindSmartStepInfoArg (")
        printer.indent {
            print("documentId = "); documentId.print(printer); println()
            print("startOffset = "); startOffset.print(printer); println()
            print("endOffset = "); endOffset.print(printer); println()
        }
        printer.print(")")
    }
}
