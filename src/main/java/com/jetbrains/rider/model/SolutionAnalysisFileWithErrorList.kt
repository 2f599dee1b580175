/*
 * Pairs one analysed file's identity with its list of analysis errors, and converts that pair to
 * and from a binary buffer and to readable text. The companion marshaller's read must consume
 * fields in exactly the order write produces them: first the file identity, then an integer count,
 * then each error in turn. print renders the same two fields inside an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class SolutionAnalysisFileWithErrorList (
    val file: SolutionAnalysisIdWithContext,
    val issues: List<SolutionAnalysisError>
) : IPrintable {
    companion object : IMarshaller<SolutionAnalysisFileWithErrorList> {
        override val _type: Class<SolutionAnalysisFileWithErrorList> = SolutionAnalysisFileWithErrorList::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisFileWithErrorList  {
            val file = SolutionAnalysisIdWithContext.read(ctx, buffer)
            // issues are stored as a count followed by the elements
            val size = buffer.readInt()
            // A negative count stops the read with an exception. A count of zero gives the empty
            // range 1..0, so the loop adds nothing and the result holds an empty list.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val issues = ArrayList<SolutionAnalysisError>(size)
            for (i in 1..size) issues.add(SolutionAnalysisError.read(ctx, buffer))
            return SolutionAnalysisFileWithErrorList(file, issues)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisFileWithErrorList)  {
            SolutionAnalysisIdWithContext.write(ctx, buffer, value.file)
            // This count is what read uses to size its list and to bound its loop, so it must
            // equal the number of errors written after it.
            buffer.writeInt(value.issues.size)
            for (v in value.issues) SolutionAnalysisError.write(ctx, buffer, v)
        }

    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("SolutionAnalysisFileWithErrorList (")
        printer.indent {
            print("file = "); file.print(printer); println()
            print("issues = "); issues.print(printer); println()
        }
        printer.print(")")
    }

}
