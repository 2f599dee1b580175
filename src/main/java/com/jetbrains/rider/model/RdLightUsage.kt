/*
 * Carries one usage range, a start offset, an end offset and a usage kind, across the protocol and
 * prints it for debugging. The companion marshaller writes three ints in a fixed order: start,
 * end, then the kind's ordinal. Read consumes them in that same order, so any change to write must
 * be matched in read.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdLightUsage (
    val start: Int,
    val end: Int,
    val kind: RdUsageKind
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdLightUsage> {
        override val _type: Class<RdLightUsage> = RdLightUsage::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdLightUsage  {
            val start = buffer.readInt()
            val end = buffer.readInt()
            // the enum is sent as its ordinal
            val kind = RdUsageKind.values()[buffer.readInt()]
            return RdLightUsage(start, end, kind)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdLightUsage)  {
            buffer.writeInt(value.start)
            buffer.writeInt(value.end)
            buffer.writeInt(value.kind.ordinal)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdLightUsage (")
        printer.indent {
            // Each field goes on its own line inside an indented block, so nested printables
            // indent one level deeper.
            print("start = "); start.print(printer); println()
            print("end = "); end.print(printer); println()
            print("kind = "); kind.print(printer); println()
        }
        printer.print(")")
    }
}
