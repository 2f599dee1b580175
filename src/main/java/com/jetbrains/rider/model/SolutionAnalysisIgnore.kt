/*
 * Holds a list of solution analysis errors plus a boolean flag, and its companion marshaller
 * converts it to and from a binary buffer. Fields go in a fixed order: issue count, each issue,
 * then the flag. read and write must keep that order to stay compatible. print renders the value
 * as indented text.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/*SolutionAnalysisIgnore*/
data class SolutionAnalysisIgnore (
    val issues: List<SolutionAnalysisError>,
    val ignore: Boolean
) : IPrintable {
    //companion
    
    companion object : IMarshaller<SolutionAnalysisIgnore> {
        override val _type: Class<SolutionAnalysisIgnore> = SolutionAnalysisIgnore::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisIgnore  {
            // Reads an int count, then that many SolutionAnalysisError records in sequence, so a
            // count of 2 consumes two records before the flag. A count of zero gives an empty
            // list, and a negative count throws NullPointerException.
            val issues = buffer.let { val length = it.readInt(); if (length < 0) throw NullPointerException("Length of array is negative: ${length}"); ArrayList<SolutionAnalysisError>(length).apply { for (it in 0 until length) add(SolutionAnalysisError.read(ctx, buffer)) } }
            val ignore = buffer.readBoolean()
            return SolutionAnalysisIgnore(issues, ignore)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisIgnore)  {
            // The size goes first so that read knows how many records to consume before the flag.
            buffer.writeInt(value.issues.size); value.issues.forEach{SolutionAnalysisError.write(ctx, buffer, it)}
            buffer.writeBoolean(value.ignore)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("SolutionAnalysisIgnore (")
        printer.indent {
            print("issues = "); issues.print(printer); println()
            print("ignore = "); ignore.print(printer); println()
        }
        printer.print(")")
    }
}
