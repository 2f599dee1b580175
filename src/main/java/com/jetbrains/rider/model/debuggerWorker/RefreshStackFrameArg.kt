/*
 * Bundles a stack id, a frame id and a canGetDebugInfoFromHost flag, and sends them through the
 * companion object's read and write. The layout is two Ints followed by a Boolean. read must take
 * them in exactly that order, or every later field would be read from the wrong bytes.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RefreshStackFrameArg (
    val stackId: Int,
    val frameId: Int,
    val canGetDebugInfoFromHost: Boolean
) : IPrintable {
    companion object : IMarshaller<RefreshStackFrameArg> {
        override val _type: Class<RefreshStackFrameArg> = RefreshStackFrameArg::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RefreshStackFrameArg  {
            // Both ids are Ints, so swapping these two reads would go unnoticed by the types and
            // would silently exchange stackId and frameId.
            val stackId = buffer.readInt()
            val frameId = buffer.readInt()
            val canGetDebugInfoFromHost = buffer.readBoolean()
            return RefreshStackFrameArg(stackId, frameId, canGetDebugInfoFromHost)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RefreshStackFrameArg)  {
            buffer.writeInt(value.stackId)
            buffer.writeInt(value.frameId)
            buffer.writeBoolean(value.canGetDebugInfoFromHost)
        }


    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as RefreshStackFrameArg
        if (stackId != other.stackId) return false
        if (frameId != other.frameId) return false
        if (canGetDebugInfoFromHost != other.canGetDebugInfoFromHost) return false
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var result = 0
        // Example: stackId 1, frameId 2 and a false flag give 0*31+1 = 1, then 1*31+2 = 33, then
        // 33*31+1237 = 2260, since Boolean false hashes to 1237.
        result = result*31 + stackId.hashCode()
        result = result*31 + frameId.hashCode()
        result = result*31 + canGetDebugInfoFromHost.hashCode()
        return result
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RefreshStackFrameArg (")
        // Prints each field on its own indented line between the header line and the closing
        // parenthesis.
        printer.indent {
            print("stackId = "); stackId.print(printer); println()
            print("frameId = "); frameId.print(printer); println()
            print("canGetDebugInfoFromHost = "); canGetDebugInfoFromHost.print(printer); println()
        }
        printer.print(")")
    }
}
