/*
 * Holds the same pair of configuration and transform item ids as an immutable value, with its own
 * type and printed name. The companion marshaller serializes only the two ints, so the type of a
 * message must be known from elsewhere before read is called.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class PreviewXdtTransformationCommand (
    val configurationItemId: Int,
    val transformItemId: Int
)  : IPrintable {
    
    companion object : IMarshaller<PreviewXdtTransformationCommand> {
        override val _type: Class<PreviewXdtTransformationCommand> = PreviewXdtTransformationCommand::class.java
        
        @Suppress("LocalVariableName")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PreviewXdtTransformationCommand  {
            // The order is the mirror of write: configurationItemId then transformItemId, four
            // bytes each if the buffer writes plain ints.
            val configurationItemId = buffer.readInt()
            val transformItemId = buffer.readInt()
            return PreviewXdtTransformationCommand(configurationItemId, transformItemId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PreviewXdtTransformationCommand)  {
            buffer.writeInt(value.configurationItemId)
            buffer.writeInt(value.transformItemId)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("PreviewXdtTransformationCommand (")
        // Bare print and println inside the block target the printer; ids 1 and 2 print as two
        // indented name = value lines between the header and the closing parenthesis.
        printer.indent {
            print("configurationItemId = "); configurationItemId.print(printer); println()
            print("transformItemId = "); transformItemId.print(printer); println()
        }
        printer.print(")")
    }
}
