/*
 * Carries a code-style preview made of one text string, as a subtype of CodeStylePreviewBase. The
 * companion marshaller turns it into bytes and back. Write puts the RdId first and the text
 * second, and read must take them in that same order, or the id and the text would be misread.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class CodeStyleCodePreview (
    val text: String
) : CodeStylePreviewBase()
{
    override fun print(printer: PrettyPrinter)  {
        printer.println("CodeStyleCodePreview (")
        printer.indent {
            print("text = "); text.print(printer); println()
        }
        printer.print(")")
    }
    //companion
    
    companion object : IMarshaller<CodeStyleCodePreview> {
        override val _type: Class<CodeStyleCodePreview> = CodeStyleCodePreview::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStyleCodePreview  {
            val id = RdId.read(buffer)
            val text = buffer.readString()
            // withId attaches the id that was just read.
            return CodeStyleCodePreview(text).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStyleCodePreview)  {
            value.rdid.write(buffer)
            buffer.writeString(value.text)
        }
        
        
    }
}
