/*
 * Pairs a frame id with a list of ObjectProxy locals and sends them over the protocol. The wire
 * layout is frameId, then an element count, then that many elements. Each element is handled by
 * ObjectProxy's marshaller, and read consumes fields in the exact order write produced them. Print
 * lists frameId and locals in an indented block.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ComputeFrameLocalsResult (
    val frameId: Int,
    val locals: List<ObjectProxy>
) : IPrintable {

    companion object : IMarshaller<ComputeFrameLocalsResult> {
        override val _type: Class<ComputeFrameLocalsResult> = ComputeFrameLocalsResult::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ComputeFrameLocalsResult {
            val frameId = buffer.readInt()
            // length-prefixed list of proxies
            val size = buffer.readInt()
            // A negative count is rejected before allocation. Zero yields an empty list with no
            // element reads.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val locals = ArrayList<ObjectProxy>(size)
            // The inclusive range 1..size runs size times, so a count of 2 reads two proxies.
            for (i in 1..size) locals.add(ObjectProxy.read(ctx, buffer))
            return ComputeFrameLocalsResult(frameId, locals)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ComputeFrameLocalsResult)  {
            buffer.writeInt(value.frameId)
            // The count is written ahead of the elements so that read can size its list and stop
            // after the last proxy.
            buffer.writeInt(value.locals.size)
            for (v in value.locals) ObjectProxy.write(ctx, buffer, v)
        }
    }

    override fun print(printer: PrettyPrinter)  {
        printer.println("ComputeFrameLocalsResult (")
        printer.indent {
            print("frameId = "); frameId.print(printer); println()
            print("locals = "); locals.print(printer); println()
        }
        printer.print(")")
    }
}
