/*
 * Pairs a text control identifier with a list of light usages. The identifier and each element are
 * serialized by their own marshallers. The list is framed by a leading Int count, so read consumes
 * exactly as many elements as write produced. print shows both fields inside an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdHighlights (
    val textControlId: TextControlId,
    val occurrences: List<RdLightUsage>
        ) : IPrintable {
    
    companion object : IMarshaller<RdHighlights> {
        override val _type: Class<RdHighlights> = RdHighlights::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdHighlights  {
            val textControlId = TextControlId.read(ctx, buffer)
            // list is written as its size followed by the elements
            val size = buffer.readInt()
            // A negative count can only come from a corrupt or mismatched stream, so read stops
            // before it allocates the list.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val occurrences = ArrayList<RdLightUsage>(size)
            // The range 1..size runs size times and is empty when size is 0, which gives an empty
            // list.
            for (i in 1..size) occurrences.add(RdLightUsage.read(ctx, buffer))
            return RdHighlights(textControlId, occurrences)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdHighlights) {
            TextControlId.write(ctx, buffer, value.textControlId)
            // The count must come before the elements, because read sizes its list from it. For
            // example, two occurrences produce the Int 2 followed by two encoded RdLightUsage
            // values.
            buffer.writeInt(value.occurrences.size)
            for (v in value.occurrences) RdLightUsage.write(ctx, buffer, v)
        }
        
        
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdHighlights (")
        printer.indent {
            print("textControlId = "); textControlId.print(printer); println()
            print("occurrences = "); occurrences.print(printer); println()
        }
        printer.print(")")
    }
}
