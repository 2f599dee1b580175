/*
 * Carries a stack id and a first frame index as an immutable value. Its companion writes and reads
 * the value as two ints, and print renders it as an indented field list. read must consume the
 * fields in exactly the order write emits them: stackId, then firstFrameIndex.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ComputeFramesArg (
    val stackId: Int,
    val firstFrameIndex: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ComputeFramesArg> {
        override val _type: Class<ComputeFramesArg> = ComputeFramesArg::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ComputeFramesArg  {
            // Order matters here: both fields are plain ints with no tags, so swapping these two
            // reads would silently exchange the values.
            val stackId = buffer.readInt()
            val firstFrameIndex = buffer.readInt()
            return ComputeFramesArg(stackId, firstFrameIndex)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ComputeFramesArg)  {
            buffer.writeInt(value.stackId)
            buffer.writeInt(value.firstFrameIndex)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ComputeFramesArg (")
        printer.indent {
            print("stackId = "); stackId.print(printer); println()
            print("firstFrameIndex = "); firstFrameIndex.print(printer); println()
        }
        printer.print(")")
    }
}
