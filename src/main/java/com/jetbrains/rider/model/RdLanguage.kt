/*
 * Wraps a language name as a protocol value whose only field is a single string. The marshaller
 * writes and reads that string directly with the buffer's string methods, with no polymorphic type
 * tag, and print shows the name within an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdLanguage (
    val name: String
        ) : IPrintable {
    
    companion object : IMarshaller<RdLanguage> {
        override val _type: Class<RdLanguage> = RdLanguage::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdLanguage  {
            // If a field is added, read and write must be updated together, in the same order.
            val name = buffer.readString()
            return RdLanguage(name)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdLanguage) {
            buffer.writeString(value.name)
        }
        
        
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdLanguage (")
        printer.indent {
            print("name = "); name.print(printer); println()
        }
        printer.print(")")
    }
}
