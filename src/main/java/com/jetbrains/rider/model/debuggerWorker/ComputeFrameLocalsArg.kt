/*
 * Wraps one int frame id for the protocol. Its companion marshaller writes and reads that single
 * int in the same order, and print renders it as an indented block.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * #### Description
 * Argument containing Frame Id for compute frame locals call
 *
 */
data class ComputeFrameLocalsArg (
    val frameId: Int
) : IPrintable {

    companion object : IMarshaller<ComputeFrameLocalsArg> {
        override val _type: Class<ComputeFrameLocalsArg> = ComputeFrameLocalsArg::class.java

        /**
         * The only thing read takes from the buffer is the frameId that write emitted. Any change
         * to the field list must be made in both methods together.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ComputeFrameLocalsArg {
            val frameId = buffer.readInt()
            return ComputeFrameLocalsArg(frameId)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ComputeFrameLocalsArg)  {
            buffer.writeInt(value.frameId)
        }
    }

    /**
     * Output starts with the class name on its own line and puts each field on an indented line.
     * It closes with ")" and no trailing newline, so the caller can go on printing on that line.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("ComputeFrameLocalsArg (")
        printer.indent {
            print("frameId = "); frameId.print(printer); println()
        }
        printer.print(")")
    }
}
