/*
 * Carries a source id and a new name as an immutable value. Its companion marshaller writes the
 * two strings in a fixed order so the receiving side can rebuild the request. print renders both
 * fields inside an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class CodeCleanupProfileCloneRequest (
    val sourceId: String,
    val newName: String
        ) : IPrintable {
    //companion
    
    companion object : IMarshaller<CodeCleanupProfileCloneRequest> {
        override val _type: Class<CodeCleanupProfileCloneRequest> = CodeCleanupProfileCloneRequest::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeCleanupProfileCloneRequest  {
            // Fields are read in the same order that write emits them, sourceId and then newName;
            // if either side changed the order, the two values would be silently swapped.
            val sourceId = buffer.readString()
            val newName = buffer.readString()
            return CodeCleanupProfileCloneRequest(sourceId, newName)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeCleanupProfileCloneRequest)  {
            buffer.writeString(value.sourceId)
            buffer.writeString(value.newName)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CodeCleanupProfileCloneRequest (")
        printer.indent {
            print("sourceId = "); sourceId.print(printer); println()
            print("newName = "); newName.print(printer); println()
        }
        printer.print(")")
    }
}
