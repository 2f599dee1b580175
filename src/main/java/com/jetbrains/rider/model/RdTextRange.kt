/*
 * Carries a text range as two integer offsets and moves it across the protocol as plain values.
 * The companion marshaller writes startOffset and then endOffset as two ints, and read takes them
 * back in that same order. print writes the range as indented name-and-value lines. No check ties
 * the two offsets together, so any pair of ints round-trips unchanged.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdTextRange (
    val startOffset: Int,
    val endOffset: Int
) : IPrintable {
    companion object : IMarshaller<RdTextRange> {
        override val _type: Class<RdTextRange> = RdTextRange::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTextRange  {
            // The read order must match write exactly: start first, then end. Swapping either side
            // would silently flip every range.
            val startOffset = buffer.readInt()
            val endOffset = buffer.readInt()
            return RdTextRange(startOffset, endOffset)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTextRange) {
            buffer.writeInt(value.startOffset)
            buffer.writeInt(value.endOffset)
        }


    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdTextRange (")
        printer.indent {
            print("startOffset = "); startOffset.print(printer); println()
            print("endOffset = "); endOffset.print(printer); println()
        }
        printer.print(")")
    }

}
