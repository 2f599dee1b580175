/*
 * Holds one analysis message: its text, an offset, a warning flag, an ignored flag and
 * comesFromRoslyn. The companion marshaller copies it into and out of a byte buffer.
 * SolutionAnalysisErrorListWithIgnore reads and writes these entries one after another, so the
 * bytes each read consumes decide where the next element begins. The first three fields match
 * SolutionAnalysisError in order and type.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class SolutionAnalysisErrorWithIgnore (
    val text: String,
    val offset: Int,
    val isWarning: Boolean,
    val ignored: Boolean,
    val comesFromRoslyn: Boolean
) : IPrintable {
    companion object : IMarshaller<SolutionAnalysisErrorWithIgnore> {
        override val _type: Class<SolutionAnalysisErrorWithIgnore> = SolutionAnalysisErrorWithIgnore::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisErrorWithIgnore  {
            val text = buffer.readString()
            val offset = buffer.readInt()
            // The three booleans are read by position alone, so swapping any two lines here or in
            // write quietly exchanges their values and raises no error.
            val isWarning = buffer.readBoolean()
            val ignored = buffer.readBoolean()
            val comesFromRoslyn = buffer.readBoolean()
            return SolutionAnalysisErrorWithIgnore(text, offset, isWarning, ignored, comesFromRoslyn)
        }

        /**
         * Fields go out in exactly the order read expects, so a new field must be added at the
         * same position in both methods.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisErrorWithIgnore)  {
            buffer.writeString(value.text)
            buffer.writeInt(value.offset)
            buffer.writeBoolean(value.isWarning)
            buffer.writeBoolean(value.ignored)
            buffer.writeBoolean(value.comesFromRoslyn)
        }


    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("SolutionAnalysisErrorWithIgnore (")
        printer.indent {
            print("text = "); text.print(printer); println()
            print("offset = "); offset.print(printer); println()
            print("isWarning = "); isWarning.print(printer); println()
            print("ignored = "); ignored.print(printer); println()
            print("comesFromRoslyn = "); comesFromRoslyn.print(printer); println()
        }
        printer.print(")")
    }
}
