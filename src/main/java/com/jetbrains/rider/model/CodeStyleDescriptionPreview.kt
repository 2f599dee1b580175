/*
 * Describes a preview by a single string of text and extends CodeStylePreviewBase. Its layout
 * matches CodeStyleCodePreview, but it is a distinct type with its own marshaller. Serialization
 * writes the RdId and then the text, and read takes them back in exactly that order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class CodeStyleDescriptionPreview (
    val text: String
) : CodeStylePreviewBase()
{
    /**
     * Prints the class name, then the text field indented on its own line, then a closing
     * parenthesis with no trailing newline.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("CodeStyleDescriptionPreview (")
        printer.indent {
            print("text = "); text.print(printer); println()
        }
        printer.print(")")
    }
    //companion
    
    companion object : IMarshaller<CodeStyleDescriptionPreview> {
        override val _type: Class<CodeStyleDescriptionPreview> = CodeStyleDescriptionPreview::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStyleDescriptionPreview  {
            val id = RdId.read(buffer)
            val text = buffer.readString()
            return CodeStyleDescriptionPreview(text).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStyleDescriptionPreview)  {
            value.rdid.write(buffer)
            buffer.writeString(value.text)
        }
        
        
    }
}
