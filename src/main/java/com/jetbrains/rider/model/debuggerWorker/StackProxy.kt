/*
 * Describes one stack by id, name and owning thread id, with an optional top frame carried as a
 * nested StackFrameProxy. read and write handle the fields in declaration order. When the frame is
 * present, StackFrameProxy's own marshaller encodes it after a presence flag.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class StackProxy(
    val id: Int,
    val name: String,
    val threadId: Int,
    val topFrame: StackFrameProxy?
) : IPrintable {
    companion object : IMarshaller<StackProxy> {
        override val _type: Class<StackProxy> = StackProxy::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StackProxy {
            val id = buffer.readInt()
            val name = buffer.readString()
            val threadId = buffer.readInt()
            // A true flag means a full StackFrameProxy follows in the buffer; false means the
            // stack has no top frame and nothing more is read.
            val topFrame = if (buffer.readBoolean()) StackFrameProxy.read(ctx, buffer) else null
            return StackProxy(id, name, threadId, topFrame)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StackProxy) {
            buffer.writeInt(value.id)
            buffer.writeString(value.name)
            buffer.writeInt(value.threadId)
            // A null frame writes only false, so a stack without a frame costs a single boolean
            // after threadId.
            if (value.topFrame == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); StackFrameProxy.write(ctx, buffer, value.topFrame) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("StackProxy (")
        printer.indent {
            print("id = "); this@StackProxy.id.print(printer); println()
            print("name = "); this@StackProxy.name.print(printer); println()
            print("threadId = "); this@StackProxy.threadId.print(printer); println()
            print("topFrame = "); this@StackProxy.topFrame.print(printer); println()
        }
        printer.print(")")
    }
}
