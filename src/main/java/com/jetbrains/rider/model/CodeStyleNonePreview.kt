/*
 * Marks a preview that carries no content: a CodeStylePreviewBase with no fields. Its marshaller
 * writes and reads only the RdId, so each value occupies just the id on the wire.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter

class CodeStyleNonePreview  : CodeStylePreviewBase()
{
    override fun print(printer: PrettyPrinter)  {
        printer.println("CodeStyleNonePreview (")
        // With no fields, the printed form is the class name and an opening parenthesis on one
        // line, then the closing parenthesis on the next.
        printer.print(")")
    }
    //companion
    
    companion object : IMarshaller<CodeStyleNonePreview> {
        override val _type: Class<CodeStyleNonePreview> = CodeStyleNonePreview::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStyleNonePreview  {
            val id = RdId.read(buffer)
            return CodeStyleNonePreview().withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStyleNonePreview)  {
            value.rdid.write(buffer)
        }
        
        
    }
}
