/*
 * Holds a pair of ints, from and to, and lets them cross the wire and be printed. The companion
 * marshaller writes from and then to as two ints and reads them back in that order. print renders
 * both fields, each on its own indented line, inside a labelled block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ExpectedMemoryUsage (
    val from: Int,
    val to: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ExpectedMemoryUsage> {
        override val _type: Class<ExpectedMemoryUsage> = ExpectedMemoryUsage::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExpectedMemoryUsage  {
            // The read order must mirror write, from first and then to, or the two values come
            // back swapped.
            val from = buffer.readInt()
            val to = buffer.readInt()
            return ExpectedMemoryUsage(from, to)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExpectedMemoryUsage)  {
            buffer.writeInt(value.from)
            buffer.writeInt(value.to)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ExpectedMemoryUsage (")
        printer.indent {
            print("from = "); from.print(printer); println()
            print("to = "); to.print(printer); println()
        }
        printer.print(")")
    }
}
