/*
 * Describes a request made of a gutter identifier and an integer start and end, sent as a fixed
 * record of three primitives. The marshaller writes a Long and then two Ints, and reads them back
 * in that same order, so read and write must keep that field order in step. print lists each field
 * on its own indented line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdGutterExecutionRequest (
    val gutterId: Long,
    val start: Int,
    val end: Int
        ) : IPrintable {
    
    companion object : IMarshaller<RdGutterExecutionRequest> {
        override val _type: Class<RdGutterExecutionRequest> = RdGutterExecutionRequest::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdGutterExecutionRequest  {
            // The reads mirror write exactly: gutterId, then start, then end. Swapping start and
            // end would exchange them silently, because both are Ints.
            val gutterId = buffer.readLong()
            val start = buffer.readInt()
            val end = buffer.readInt()
            return RdGutterExecutionRequest(gutterId, start, end)
        }
        
        /**
         * Values are written as given, and nothing here checks that start does not exceed end.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdGutterExecutionRequest) {
            buffer.writeLong(value.gutterId)
            buffer.writeInt(value.start)
            buffer.writeInt(value.end)
        }
        
        
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdGutterExecutionRequest (")
        printer.indent {
            print("gutterId = "); gutterId.print(printer); println()
            print("start = "); start.print(printer); println()
            print("end = "); end.print(printer); println()
        }
        printer.print(")")
    }
}
