/*
 * Carries a text range and a docInfo string as one immutable value, with data-class equality over
 * both fields. The companion marshaller writes the range through RdTextRange's marshaller and then
 * the string. read takes them back in that same order, because the buffer is read sequentially and
 * swapping the steps would misparse both fields. print shows both fields in an indented block, one
 * per line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EnumEntryName","ClassName","ObjectPropertyName","UnnecessaryVariable","SpellCheckingInspection")
data class HyperlinkHighlightingResult (
    val textRange: RdTextRange,
    val docInfo: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<HyperlinkHighlightingResult> {
        override val _type: Class<HyperlinkHighlightingResult> = HyperlinkHighlightingResult::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): HyperlinkHighlightingResult  {
            val textRange = RdTextRange.read(ctx, buffer)
            // This read must follow the range read, because the string's bytes start only where
            // RdTextRange.read stops; any change to the range encoding shifts where this read
            // begins.
            val docInfo = buffer.readString()
            return HyperlinkHighlightingResult(textRange, docInfo)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: HyperlinkHighlightingResult)  {
            RdTextRange.write(ctx, buffer, value.textRange)
            buffer.writeString(value.docInfo)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("HyperlinkHighlightingResult (")
        printer.indent {
            print("textRange = "); textRange.print(printer); println()
            print("docInfo = "); docInfo.print(printer); println()
        }
        printer.print(")")
    }
}
