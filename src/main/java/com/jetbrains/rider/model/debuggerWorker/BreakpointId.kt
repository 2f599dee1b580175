/*
 * Wraps a single RdId as a breakpoint identity value that can be sent over the protocol. The
 * companion writes it with writeRdId and reads it back with readRdId. Equality and the hash depend
 * only on that id.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.readRdId
import com.jetbrains.rider.framework.writeRdId
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class BreakpointId (
    val id: RdId
) : IPrintable {
    //companion
    
    companion object : IMarshaller<BreakpointId> {
        override val _type: Class<BreakpointId> = BreakpointId::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BreakpointId  {
            val id = buffer.readRdId()
            return BreakpointId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BreakpointId)  {
            // Only the id is written, so a value read back equals the one that was written.
            buffer.writeRdId(value.id)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // This rejects null and any other class, while two distinct objects holding equal RdIds
        // compare equal.
        if (other?.javaClass != javaClass) return false
        
        other as BreakpointId
        
        if (id != other.id) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Folding from zero leaves exactly id.hashCode(), since 0*31 adds nothing.
        __r = __r*31 + id.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("BreakpointId (")
        printer.indent {
            print("id = "); id.print(printer); println()
        }
        printer.print(")")
    }
}
