/*
 * Holds a stack id, a last flag and a list of frames. It marshals them as an int, a boolean, an
 * int count, and then each frame through StackFrameProxy's own read and write. read mirrors write
 * field for field, so any change to one side needs the same change on the other. print nests the
 * frame list inside the indented block.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ComputeFramesResult (
    val stackId: Int,
    val last: Boolean,
    val frames: List<StackFrameProxy>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ComputeFramesResult> {
        override val _type: Class<ComputeFramesResult> = ComputeFramesResult::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ComputeFramesResult  {
            val stackId = buffer.readInt()
            val last = buffer.readBoolean()
            // length-prefixed list of frames
            val size = buffer.readInt()
            // A negative count cannot be a real length, so reading stops here by throwing. This
            // happens before the value reaches the ArrayList capacity argument, which would
            // otherwise reject it with an IllegalArgumentException.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val frames = ArrayList<StackFrameProxy>(size)
            // The range 1..size runs exactly size times, so a size of 3 reads three frames, and a
            // size of 0 leaves the list empty.
            for (i in 1..size) {
                frames.add(StackFrameProxy.read(ctx, buffer))
            }
            return ComputeFramesResult(stackId, last, frames)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ComputeFramesResult)  {
            buffer.writeInt(value.stackId)
            buffer.writeBoolean(value.last)
            buffer.writeInt(value.frames.size)
            for (v in value.frames) {
                StackFrameProxy.write(ctx, buffer, v)
            }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ComputeFramesResult (")
        printer.indent {
            print("stackId = "); stackId.print(printer); println()
            print("last = "); last.print(printer); println()
            print("frames = "); frames.print(printer); println()
        }
        printer.print(")")
    }
}
