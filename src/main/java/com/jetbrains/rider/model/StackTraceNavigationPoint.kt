/*
 * Pairs the text of a stack-trace line with the hyperlink highlight found on it, as a data class
 * with its own marshaller. write sends the line string followed by the hyperlink through the
 * hyperlink's marshaller, and read reverses this. Because the same context is passed down, intern
 * state shared through the context also applies to the nested hyperlink's attributeId.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class StackTraceNavigationPoint (
    val line: String,
    val hyperlink: StackTraceHyperlinkHighlighter
) : IPrintable
{
    companion object : IMarshaller<StackTraceNavigationPoint> {
        override val _type: Class<StackTraceNavigationPoint> = StackTraceNavigationPoint::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StackTraceNavigationPoint  {
            val line = buffer.readString()
            // Delegates to the hyperlink marshaller with the same context, so its attributeId
            // interning stays in step with the writer.
            val hyperlink = StackTraceHyperlinkHighlighter.read(ctx, buffer)
            return StackTraceNavigationPoint(line, hyperlink)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StackTraceNavigationPoint)  {
            buffer.writeString(value.line)
            StackTraceHyperlinkHighlighter.write(ctx, buffer, value.hyperlink)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as StackTraceNavigationPoint
        
        if (line != other.line) return false
        // Hyperlink equality uses StackTraceHyperlinkHighlighter.equals, so all five of its fields
        // must match.
        if (hyperlink != other.hyperlink) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + line.hashCode()
        __r = __r*31 + hyperlink.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("StackTraceNavigationPoint (")
        printer.indent {
            print("line = "); line.print(printer); println()
            print("hyperlink = "); hyperlink.print(printer); println()
        }
        printer.print(")")
    }
}
