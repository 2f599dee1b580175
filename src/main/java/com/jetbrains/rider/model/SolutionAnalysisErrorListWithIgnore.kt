/*
 * Wraps a list of SolutionAnalysisErrorWithIgnore entries so they can travel as one message. The
 * companion marshaller writes an element count first and then delegates each element to
 * SolutionAnalysisErrorWithIgnore's marshaller. Read mirrors that: it takes the count, then reads
 * that many elements back to back. The element marshaller must consume exactly what it wrote, or
 * every later entry is misread.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class SolutionAnalysisErrorListWithIgnore (
    val errors: List<SolutionAnalysisErrorWithIgnore>
) : IPrintable {
    companion object : IMarshaller<SolutionAnalysisErrorListWithIgnore> {
        override val _type: Class<SolutionAnalysisErrorListWithIgnore> = SolutionAnalysisErrorListWithIgnore::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisErrorListWithIgnore  {
            // length-prefixed list of errors
            val size = buffer.readInt()
            // A negative count is rejected here before any list is allocated, so ArrayList never
            // receives an invalid capacity.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val errors = ArrayList<SolutionAnalysisErrorWithIgnore>(size)
            // With size 0 the range 1..0 is empty and an empty list comes back; with size 3 there
            // are three element reads in stream order.
            for (i in 1..size) {
                errors.add(SolutionAnalysisErrorWithIgnore.read(ctx, buffer))
            }
            return SolutionAnalysisErrorListWithIgnore(errors)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisErrorListWithIgnore)  {
            // The count is written first, so two errors become the int 2 followed by each error's
            // fields, in list order.
            buffer.writeInt(value.errors.size)
            for (v in value.errors) {
                SolutionAnalysisErrorWithIgnore.write(ctx, buffer, v)
            }
        }


    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("SolutionAnalysisErrorListWithIgnore (")
        printer.indent {
            print("errors = "); errors.print(printer); println()
        }
        printer.print(")")
    }
}
