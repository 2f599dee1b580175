/*
 * Holds a set of icons plus a text and a tooltip, writing them to a binary buffer and rendering
 * them as indented text. Icons go through the context's polymorphic serializers, so each element
 * keeps its concrete type, while the two strings follow as plain strings. read mirrors write field
 * by field, so the two must change together.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class SolutionAnalysisIconState(
    val icons: List<Icon>,
    val text: String,
    val tooltip: String
): IPrintable {
    companion object : IMarshaller<SolutionAnalysisIconState> {
        override val _type: Class<SolutionAnalysisIconState> = SolutionAnalysisIconState::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisIconState {
            // icons are stored as a count followed by polymorphic elements
            val size = buffer.readInt()
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val icons = ArrayList<Icon>(size)
            // Each element is read polymorphically and then cast to Icon, so an element of another
            // type fails the cast with an exception.
            for (i in 1..size) icons.add(ctx.serializers.readPolymorphic(ctx, buffer) as Icon)
            // The two strings are read in argument order, text before tooltip, which matches the
            // order write uses.
            return SolutionAnalysisIconState(
                icons,
                buffer.readString(),
                buffer.readString()
            )
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisIconState)  {
            buffer.writeInt(value.icons.size)
            for (v in value.icons) ctx.serializers.writePolymorphic(ctx, buffer, v)
            buffer.writeString(value.text)
            buffer.writeString(value.tooltip)
        }
        
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("SolutionAnalysisIconState (")
        printer.indent {
            print("icons = "); icons.print(printer); println()
            print("text = "); text.print(printer); println()
            print("tooltip = "); tooltip.print(printer); println()
        }
        printer.print(")")
    }
}
