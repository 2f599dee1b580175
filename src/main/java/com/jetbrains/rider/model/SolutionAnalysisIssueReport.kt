/*
 * Holds an issue report as plain text and as HTML, and its companion marshaller serializes it as
 * two consecutive strings. read and write must use the same order, plain text first, or the two
 * fields swap on the receiving side.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/*SolutionAnalysisIssueReport*/
data class SolutionAnalysisIssueReport (
    val plainText: String,
    val htmlText: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<SolutionAnalysisIssueReport> {
        override val _type: Class<SolutionAnalysisIssueReport> = SolutionAnalysisIssueReport::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisIssueReport  {
            // Reads in the order that write emits them: plain text, then HTML.
            val plainText = buffer.readString()
            val htmlText = buffer.readString()
            return SolutionAnalysisIssueReport(plainText, htmlText)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisIssueReport)  {
            buffer.writeString(value.plainText)
            buffer.writeString(value.htmlText)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("SolutionAnalysisIssueReport (")
        printer.indent {
            // Each field prints on its own line inside the indented block, and the closing
            // parenthesis follows at the outer level.
            print("plainText = "); plainText.print(printer); println()
            print("htmlText = "); htmlText.print(printer); println()
        }
        printer.print(")")
    }
}
