/*
 * Pairs an integer file identifier with a context string and serializes the pair as an int
 * followed by a string, which is also how the error-list type embeds it. read and write must keep
 * this field order, or every later field in an enclosing buffer would be read from the wrong
 * position.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class SolutionAnalysisIdWithContext (
    val fileId: Int,
    val context: String
) : IPrintable {
    companion object : IMarshaller<SolutionAnalysisIdWithContext> {
        override val _type: Class<SolutionAnalysisIdWithContext> = SolutionAnalysisIdWithContext::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisIdWithContext  {
            // The ctx argument goes unused here because both fields are plain buffer types.
            val fileId = buffer.readInt()
            val context = buffer.readString()
            return SolutionAnalysisIdWithContext(fileId, context)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisIdWithContext)  {
            buffer.writeInt(value.fileId)
            buffer.writeString(value.context)
        }

    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("SolutionAnalysisIdWithContext (")
        printer.indent {
            print("fileId = "); fileId.print(printer); println()
            print("context = "); context.print(printer); println()
        }
        printer.print(")")
    }

}
