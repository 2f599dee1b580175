/*
 * Holds rich text as an ordered list of ModelRichString parts and serializes it as a part count
 * followed by each part through ModelRichString's own marshaller. Equality and hashing depend only
 * on that list, so two texts with the same parts in the same order are equal. Print renders the
 * list as an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ModelRichText (
    val parts: List<ModelRichString>
) : IPrintable {
    
    companion object : IMarshaller<ModelRichText> {
        override val _type: Class<ModelRichText> = ModelRichText::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ModelRichText  {
            val size = buffer.readInt()
            // A negative count is rejected with an exception; a count of zero yields an empty
            // list.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val parts = ArrayList<ModelRichString>(size)
            // Parts are read in sequence, so their order matches the order write emitted them.
            for (i in 1..size) parts.add(ModelRichString.read(ctx, buffer))
            return ModelRichText(parts)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ModelRichText)  {
            buffer.writeInt(value.parts.size)
            for (v in value.parts) ModelRichString.write(ctx, buffer, v)
        }
        
        
    }
    
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact classes means only another ModelRichText can be equal.
        if (other == null || other::class != this::class) return false
        
        other as ModelRichText
        
        if (parts != other.parts) return false
        
        return true
    }
    override fun hashCode(): Int  {
        var __r = 0
        // Starting from zero, the result is 0*31 plus the list hash, so it equals
        // parts.hashCode().
        __r = __r*31 + parts.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("ModelRichText (")
        run { 
            printer.indent { 
                print("parts = "); parts.print(printer); println()
            }
        }
        printer.print(")")
    }
}
