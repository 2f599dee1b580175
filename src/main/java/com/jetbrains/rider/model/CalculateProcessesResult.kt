/*
 * Carries a list of RdProcessInfo entries over the protocol and renders it with a PrettyPrinter.
 * The companion marshaller writes the list size as an int, then each entry through
 * RdProcessInfo.write; read consumes the same fields in the same order, so the two must change
 * together.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class CalculateProcessesResult (
    val processes: List<RdProcessInfo>
) : IPrintable {
    
    companion object : IMarshaller<CalculateProcessesResult> {
        override val _type: Class<CalculateProcessesResult> = CalculateProcessesResult::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CalculateProcessesResult {
            // length-prefixed list of process infos
            val len = buffer.readInt()
            // A negative count fails here, before ArrayList is sized with it.
            if (len < 0) throw NullPointerException("Length of array is negative: $len")
            val _processes = ArrayList<RdProcessInfo>(len)
            // The inclusive range 1..len runs len times; for len 0 it is empty and the result
            // holds no entries.
            for (i in 1..len) {
                _processes.add(RdProcessInfo.read(ctx, buffer))
            }
            return CalculateProcessesResult(_processes)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CalculateProcessesResult)  {
            buffer.writeInt(value.processes.size)
            for (v in value.processes) {
                RdProcessInfo.write(ctx, buffer, v)
            }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CalculateProcessesResult (")
        printer.indent {
            print("processes = "); processes.print(printer); println()
        }
        printer.print(")")
    }
}
