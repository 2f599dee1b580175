/*
 * Carries a class name and a from/count pair across a binary buffer, and renders them as indented
 * text. The companion reads and writes the three fields in one fixed sequence: a string, then two
 * longs. Because both ends use that sequence, they decode the same bytes. print puts each field on
 * its own line between an opening line and a closing parenthesis.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class GetClassInstancesArg (
    val className: String,
    val from: Long,
    val count: Long
) : IPrintable {
    //companion
    
    companion object : IMarshaller<GetClassInstancesArg> {
        override val _type: Class<GetClassInstancesArg> = GetClassInstancesArg::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GetClassInstancesArg  {
            // This read order must match write below exactly. Reordering either side would shift
            // every following field, which would misread the longs or swap from and count.
            val className = buffer.readString()
            val from = buffer.readLong()
            val count = buffer.readLong()
            return GetClassInstancesArg(className, from, count)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetClassInstancesArg)  {
            buffer.writeString(value.className)
            buffer.writeLong(value.from)
            buffer.writeLong(value.count)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("GetClassInstancesArg (")
        printer.indent {
            print("className = "); className.print(printer); println()
            print("from = "); from.print(printer); println()
            print("count = "); count.print(printer); println()
        }
        printer.print(")")
    }
}
