/*
 * Carries a parameter-info snapshot: two offsets, the current parameter index, an optional matched
 * signature and a list of disabled signature ints. It uses a hand-written marshaller and pretty
 * printer, and equality and hashing come from the data class.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ParameterInfoContext (
    val startOffset: Int,
    val endOffset: Int,
    val currentParameterIndex: Int,
    val matchedSignature: Int?,
    val disabledSignatures: List<Int>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ParameterInfoContext> {
        override val _type: Class<ParameterInfoContext> = ParameterInfoContext::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ParameterInfoContext  {
            val startOffset = buffer.readInt()
            val endOffset = buffer.readInt()
            val currentParameterIndex = buffer.readInt()
            // A true flag means an int follows; false means matchedSignature is null.
            val matchedSignature = if (buffer.readBoolean()) buffer.readInt() else null
            // The list is length-prefixed: a count, then that many ints.
            val size = buffer.readInt()
            // A negative count stops the read with an exception that carries the count.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val disabledSignatures = ArrayList<Int>(size)
            // The range 1..size is empty when size is 0, so an empty list reads no further ints.
            for (i in 1..size) disabledSignatures.add(buffer.readInt())
            return ParameterInfoContext(startOffset, endOffset, currentParameterIndex, matchedSignature, disabledSignatures)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ParameterInfoContext)  {
            // Writes in read's order. For example, offsets 10 and 20, index 1, matched 2 and
            // disabled [0, 3] give the ints 10, 20, 1, then true and 2, then 2, 0, 3.
            buffer.writeInt(value.startOffset)
            buffer.writeInt(value.endOffset)
            buffer.writeInt(value.currentParameterIndex)
            if (value.matchedSignature == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeInt(value.matchedSignature) }
            buffer.writeInt(value.disabledSignatures.size)
            for (v in value.disabledSignatures) buffer.writeInt(v)
        }
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ParameterInfoContext (")
        printer.indent {
            print("startOffset = "); startOffset.print(printer); println()
            print("endOffset = "); endOffset.print(printer); println()
            print("currentParameterIndex = "); currentParameterIndex.print(printer); println()
            print("matchedSignature = "); matchedSignature.print(printer); println()
            print("disabledSignatures = "); disabledSignatures.print(printer); println()
        }
        printer.print(")")
    }
}
