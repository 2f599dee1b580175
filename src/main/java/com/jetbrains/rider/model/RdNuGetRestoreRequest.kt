/*
 * Carries a restore request made of two enum values, a notification mode and a strategy, across
 * the protocol as two ints, and prints them in a nested readable form. The companion's read and
 * write must keep the same field order, mode then strategy, or the two values would be swapped on
 * the other side.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdNuGetRestoreRequest (
    val mode: com.jetbrains.rider.model.RdNuGetNotificationMode,
    val strategy: com.jetbrains.rider.model.RdNuGetRestoreStrategy
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdNuGetRestoreRequest> {
        override val _type: Class<RdNuGetRestoreRequest> = RdNuGetRestoreRequest::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetRestoreRequest  {
            // enums are sent as their ordinal
            val mode = com.jetbrains.rider.model.RdNuGetNotificationMode::class.java.enumConstants[buffer.readInt()]
            // An int outside the constant array, for example one equal to the number of constants,
            // throws ArrayIndexOutOfBoundsException instead of yielding a default.
            val strategy = com.jetbrains.rider.model.RdNuGetRestoreStrategy::class.java.enumConstants[buffer.readInt()]
            return RdNuGetRestoreRequest(mode, strategy)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetRestoreRequest)  {
            // Because only the ordinal travels, reordering the enum's constants changes what a
            // reader decodes.
            buffer.writeInt(value.mode.ordinal)
            buffer.writeInt(value.strategy.ordinal)
        }
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNuGetRestoreRequest (")
        printer.indent {
            print("mode = "); mode.print(printer); println()
            print("strategy = "); strategy.print(printer); println()
        }
        printer.print(")")
    }
}
