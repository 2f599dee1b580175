/*
 * Holds a pair of integer item ids as an immutable value that is sent over the wire by its
 * companion marshaller and printed for debugging. Read and write handle the two ints in the order
 * they are declared, so both ends must use the same order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class PerformXdtTransformationCommand (
    val configurationItemId: Int,
    val transformItemId: Int
)  : IPrintable {
    
    companion object : IMarshaller<PerformXdtTransformationCommand> {
        override val _type: Class<PerformXdtTransformationCommand> = PerformXdtTransformationCommand::class.java
        
        @Suppress("LocalVariableName")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PerformXdtTransformationCommand  {
            // Reads happen in the order write emits them, configurationItemId first, so swapping
            // either side would silently exchange the two ids.
            val configurationItemId = buffer.readInt()
            val transformItemId = buffer.readInt()
            return PerformXdtTransformationCommand(configurationItemId, transformItemId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PerformXdtTransformationCommand)  {
            buffer.writeInt(value.configurationItemId)
            buffer.writeInt(value.transformItemId)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("PerformXdtTransformationCommand (")
        // Inside indent the receiver is the printer; ids 3 and 7 print a header line, two indented
        // name = value lines, then a closing parenthesis.
        printer.indent {
            print("configurationItemId = "); configurationItemId.print(printer); println()
            print("transformItemId = "); transformItemId.print(printer); println()
        }
        printer.print(")")
    }
}
