/*
 * Pairs a breakpoint status kind with an optional message. The marshaller writes the kind's
 * ordinal first and then the message behind a presence flag, and read decodes them in the same
 * order.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class BreakpointStatus(
    val status: BreakpointStatusKind,
    val message: String?
) : IPrintable {
    companion object : IMarshaller<BreakpointStatus> {
        override val _type: Class<BreakpointStatus> = BreakpointStatus::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BreakpointStatus {
            // The kind is decoded by ordinal against BreakpointStatusKind's three constants, so a
            // received 1 yields Disconnected.
            val status = BreakpointStatusKind.values()[buffer.readInt()]
            // A false flag yields a null message without reading a string.
            val message = if (buffer.readBoolean()) buffer.readString() else null
            return BreakpointStatus(status, message)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BreakpointStatus) {
            // The status has to stay first, because read decodes it before the message flag.
            buffer.writeInt(value.status.ordinal)
            if (value.message == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.message) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("BreakpointStatus (")
        printer.indent {
            print("status = "); this@BreakpointStatus.status.print(printer); println()
            print("message = "); this@BreakpointStatus.message.print(printer); println()
        }
        printer.print(")")
    }
}
