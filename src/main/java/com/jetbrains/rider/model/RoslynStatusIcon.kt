/*
 * Holds an immutable value made of two flags, isWorking and hasIssues, and a tooltip string. The
 * companion marshaller writes the two flags and then the tooltip, and read consumes them in that
 * order, so field order is the wire format. Being a data class, two values compare equal when all
 * three fields match.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RoslynStatusIcon (
    val isWorking: Boolean,
    val hasIssues: Boolean,
    val tooltip: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RoslynStatusIcon> {
        override val _type: Class<RoslynStatusIcon> = RoslynStatusIcon::class.java
        
        /**
         * Both booleans come first, then the string; changing this order without changing write
         * the same way breaks decoding.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RoslynStatusIcon  {
            val isWorking = buffer.readBoolean()
            val hasIssues = buffer.readBoolean()
            val tooltip = buffer.readString()
            return RoslynStatusIcon(isWorking, hasIssues, tooltip)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RoslynStatusIcon)  {
            buffer.writeBoolean(value.isWorking)
            buffer.writeBoolean(value.hasIssues)
            buffer.writeString(value.tooltip)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RoslynStatusIcon (")
        printer.indent {
            print("isWorking = "); isWorking.print(printer); println()
            print("hasIssues = "); hasIssues.print(printer); println()
            print("tooltip = "); tooltip.print(printer); println()
        }
        printer.print(")")
    }
}
