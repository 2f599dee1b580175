/*
 * Holds a pair of strings, input and output, as one kind of CodeStylePreviewBase. Its marshaller
 * writes the RdId, then input, then output, and read consumes them in the same order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class CodeStyleDiffPreview (
    val input: String,
    val output: String
) : CodeStylePreviewBase()
{
    override fun print(printer: PrettyPrinter)  {
        printer.println("CodeStyleDiffPreview (")
        printer.indent {
            print("input = "); input.print(printer); println()
            print("output = "); output.print(printer); println()
        }
        printer.print(")")
    }
    //companion
    
    companion object : IMarshaller<CodeStyleDiffPreview> {
        override val _type: Class<CodeStyleDiffPreview> = CodeStyleDiffPreview::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStyleDiffPreview  {
            val id = RdId.read(buffer)
            // Input must be read before output because write emits input first. Both fields are
            // strings, so reading them in the wrong order would not fail; it would only swap the
            // two texts.
            val input = buffer.readString()
            val output = buffer.readString()
            return CodeStyleDiffPreview(input, output).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStyleDiffPreview)  {
            value.rdid.write(buffer)
            buffer.writeString(value.input)
            buffer.writeString(value.output)
        }
        
        
    }
}
