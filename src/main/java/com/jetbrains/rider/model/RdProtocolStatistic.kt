/*
 * Carries a protocol name together with counts of bytes sent and received, as an immutable data
 * class. The companion marshaller writes the name and then the two longs in that order, and read
 * takes them back in the same order into the constructor. If the two sides disagreed, sent and
 * received would be swapped. print lays the three fields out one per indented line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

data class RdProtocolStatistic (
    val protocolName: String,
    val protocolBytesSent: Long,
    val protocolBytesReceived: Long
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdProtocolStatistic> {
        override val _type: Class<RdProtocolStatistic> = RdProtocolStatistic::class.java
        
        /**
         * The two readLong calls must stay in this order: the first becomes protocolBytesSent and
         * the second protocolBytesReceived, matching write.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProtocolStatistic {
            val protocolName = buffer.readString()
            val protocolBytesSent = buffer.readLong()
            val protocolBytesReceived = buffer.readLong()
            return RdProtocolStatistic(protocolName, protocolBytesSent, protocolBytesReceived)
        }
        
        /**
         * Uses neither the context nor an id; the encoding is just a string followed by two Long
         * values.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProtocolStatistic)  {
            buffer.writeString(value.protocolName)
            buffer.writeLong(value.protocolBytesSent)
            buffer.writeLong(value.protocolBytesReceived)
        }
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The printed field order follows the constructor and the wire order.
        printer.println("RdProtocolStatistic (")
        printer.indent { 
            print("protocolName = "); protocolName.print(printer); println()
            print("protocolBytesSent = "); protocolBytesSent.print(printer); println()
            print("protocolBytesReceived = "); protocolBytesReceived.print(printer); println()
        }
        printer.print(")")
    }
}
