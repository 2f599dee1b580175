/*
 * Holds two flags, enabled and paused, as a bindable protocol entity with its own identity. The
 * marshaller writes the entity's RdId first and then both booleans. The read method consumes them
 * in that same order and reattaches the id, so the rebuilt object keeps the sender's identity.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class SolutionAnalysisState (
    val enabled: Boolean,
    val paused: Boolean
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<SolutionAnalysisState> {
        override val _type: Class<SolutionAnalysisState> = SolutionAnalysisState::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisState  {
            // The id must be consumed before the flags because write emits it first. Reordering
            // only one side would shift every later field.
            val id = RdId.read(buffer)
            val  enabled = buffer.readBoolean()
            val  paused = buffer.readBoolean()
            val res = SolutionAnalysisState(enabled, paused)
            // Without withId the new instance would lack the id read from the stream, and it would
            // no longer match the entity it was written from.
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisState)  {
            value.rdid.write(buffer)
            buffer.writeBoolean(value.enabled)
            buffer.writeBoolean(value.paused)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints both flags on indented lines between the class name and a closing parenthesis.
        printer.println("SolutionAnalysisState (")
        printer.indent {
            print("enabled = "); enabled.print(printer); println()
            print("paused = "); paused.print(printer); println()
        }
        printer.print(")")
    }
}
