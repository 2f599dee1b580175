/*
 * Holds an ordered list of RdDelta values and serializes it as an int count followed by each
 * delta, using RdDelta's own read and write. The companion object is the marshaller, so read must
 * consume exactly the layout that write produces.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdDeltaBatch (
    val deltas: List<RdDelta>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdDeltaBatch> {
        override val _type: Class<RdDeltaBatch> = RdDeltaBatch::class.java
        
        /**
         * A negative count is rejected with a NullPointerException. A count of 0 gives an empty
         * list, because 1..0 is an empty range.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDeltaBatch = RdDeltaBatch(
            run { val _size = buffer.readInt(); if (_size < 0) throw NullPointerException("Length of array is negative: $_size"); val _result = ArrayList<RdDelta>(_size); for (i in 1.._size) _result += RdDelta.read(ctx, buffer); _result }
        )
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDeltaBatch)  {
            buffer.writeInt(value.deltas.size); for (i in value.deltas) RdDelta.write(ctx, buffer, i)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdDeltaBatch (")
        printer.indent {
            print("deltas = "); deltas.print(printer); println()
        }
        printer.print(")")
    }
}
