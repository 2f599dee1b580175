/*
 * Holds a start and end offset pair and marshals it as two ints, start then end. read consumes
 * them in the same order they were written. print emits an indented multi-line form that names
 * both offsets.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdLiveTemplateVariableRange (
    val startOffset: Int,
    val endOffset: Int
 ) : IPrintable {
    
    companion object : IMarshaller<RdLiveTemplateVariableRange> {
        override val _type: Class<RdLiveTemplateVariableRange> = RdLiveTemplateVariableRange::class.java
    
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdLiveTemplateVariableRange  {
            // For a range (3, 7) the buffer holds 3 then 7, and read rebuilds (3, 7); swapping
            // these two reads would invert the pair.
            val startOffset = buffer.readInt()
            val endOffset = buffer.readInt()
            return RdLiveTemplateVariableRange(startOffset, endOffset)
        }
    
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdLiveTemplateVariableRange)  {
            buffer.writeInt(value.startOffset)
            buffer.writeInt(value.endOffset)
        }
    }

    override fun print(printer: PrettyPrinter)  {
        printer.println("RdLiveTemplateVariableRange (")
        printer.indent {
            print("startOffset = "); startOffset.print(printer); println()
            print("endOffset = "); endOffset.print(printer); println()
        }
        printer.print(")")
    }
}
