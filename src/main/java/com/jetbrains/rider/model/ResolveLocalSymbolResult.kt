/*
 * Carries one integer, a declaration offset, through a binary buffer and prints it as indented
 * text. The companion's write puts a single int on the buffer and read takes a single int back, so
 * the wire form is just that value. print wraps the one labelled field between an opening line and
 * a closing parenthesis.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ResolveLocalSymbolResult (
    val declarationOffset: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ResolveLocalSymbolResult> {
        override val _type: Class<ResolveLocalSymbolResult> = ResolveLocalSymbolResult::class.java
        
        /**
         * Nothing is checked here, so any Int, including negative values, comes back exactly as it
         * was written.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ResolveLocalSymbolResult {
            val declarationOffset = buffer.readInt()
            return ResolveLocalSymbolResult(declarationOffset)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ResolveLocalSymbolResult) {
            buffer.writeInt(value.declarationOffset)
        }
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ResolveLocalSymbolResult (")
        printer.indent {
            print("declarationOffset = "); declarationOffset.print(printer); println()
        }
        printer.print(")")
    }
}
