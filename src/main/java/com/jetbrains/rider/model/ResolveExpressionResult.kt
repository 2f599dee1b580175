/*
 * Holds the outcome of resolving an expression: a text range, the expression string and an
 * optional display text, with a companion codec and a printer. The range is encoded first by
 * RdTextRange's own codec, then the expression string, then the nullable display text as a
 * presence flag followed by the string.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ResolveExpressionResult(
    val textRange: RdTextRange,
    val expression: String,
    val displayText: String?
) : IPrintable {
    companion object : IMarshaller<ResolveExpressionResult> {
        override val _type: Class<ResolveExpressionResult> = ResolveExpressionResult::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ResolveExpressionResult {
            val textRange = RdTextRange.read(ctx, buffer)
            val expression = buffer.readString()
            // A false flag stands for null, and no string follows it. A true flag means the next
            // item is the string, which is why write emits the flag before the text.
            val displayText = if (buffer.readBoolean()) buffer.readString() else null
            return ResolveExpressionResult(textRange, expression, displayText)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ResolveExpressionResult) {
            RdTextRange.write(ctx, buffer, value.textRange)
            buffer.writeString(value.expression)
            if (value.displayText == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.displayText) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("ResolveExpressionResult (")
        printer.indent {
            print("textRange = "); this@ResolveExpressionResult.textRange.print(printer); println()
            print("expression = "); this@ResolveExpressionResult.expression.print(printer); println()
            print("displayText = "); this@ResolveExpressionResult.displayText.print(printer); println()
        }
        printer.print(")")
    }
}
