/*
 * Holds one analysis message as an immutable value: its text, an integer offset and a warning
 * flag. The companion marshaller copies it into and out of a byte buffer, and print shows the same
 * three fields as an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class SolutionAnalysisError (
    val text: String,
    val offset: Int,
    val isWarning: Boolean
) : IPrintable {
    companion object : IMarshaller<SolutionAnalysisError> {
        override val _type: Class<SolutionAnalysisError> = SolutionAnalysisError::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisError  {
            // The buffer stores no field names, so read must take text, offset, then isWarning in
            // the same order write puts them in.
            val text = buffer.readString()
            val offset = buffer.readInt()
            val isWarning = buffer.readBoolean()
            return SolutionAnalysisError(text, offset, isWarning)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisError)  {
            buffer.writeString(value.text)
            buffer.writeInt(value.offset)
            buffer.writeBoolean(value.isWarning)
        }


    }
    /**
     * Each field goes on its own line inside an indented block, and the closing parenthesis goes
     * back at the outer level.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("SolutionAnalysisError (")
        printer.indent {
            print("text = "); text.print(printer); println()
            print("offset = "); offset.print(printer); println()
            print("isWarning = "); isWarning.print(printer); println()
        }
        printer.print(")")
    }
}
