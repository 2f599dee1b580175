/*
 * Wraps a single object id and serializes it as one int in both directions, and print shows it as
 * an indented field block.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ComputeObjectPropertiesArg (
    val objectId: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ComputeObjectPropertiesArg> {
        override val _type: Class<ComputeObjectPropertiesArg> = ComputeObjectPropertiesArg::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ComputeObjectPropertiesArg  {
            // The whole wire form is this single int, so read and write stay symmetric by
            // consuming and emitting only objectId.
            val objectId = buffer.readInt()
            return ComputeObjectPropertiesArg(objectId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ComputeObjectPropertiesArg)  {
            buffer.writeInt(value.objectId)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // The opening line ends with println, the field sits inside the indent block, and the
        // closing parenthesis is printed without a newline, so the caller decides what follows.
        printer.println("ComputeObjectPropertiesArg (")
        printer.indent {
            print("objectId = "); objectId.print(printer); println()
        }
        printer.print(")")
    }
}
