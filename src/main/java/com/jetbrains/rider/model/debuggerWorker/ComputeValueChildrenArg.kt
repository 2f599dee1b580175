/*
 * Pairs a value id with an allowTargetInvoke flag and marshals them as an int followed by a
 * boolean. print renders both as an indented field list. The companion's read and write must keep
 * that int-then-boolean order.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ComputeValueChildrenArg (
    val valueId: Int,
    val allowTargetInvoke: Boolean
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ComputeValueChildrenArg> {
        override val _type: Class<ComputeValueChildrenArg> = ComputeValueChildrenArg::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ComputeValueChildrenArg  {
            val valueId = buffer.readInt()
            // This is read after the int because write emits valueId first; reading the boolean
            // first would misalign the buffer for both fields.
            val allowTargetInvoke = buffer.readBoolean()
            return ComputeValueChildrenArg(valueId, allowTargetInvoke)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ComputeValueChildrenArg)  {
            buffer.writeInt(value.valueId)
            buffer.writeBoolean(value.allowTargetInvoke)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ComputeValueChildrenArg (")
        printer.indent {
            print("valueId = "); valueId.print(printer); println()
            // Each field line ends with println, so the closing parenthesis printed after the
            // block starts on its own line.
            print("allowTargetInvoke = "); allowTargetInvoke.print(printer); println()
        }
        printer.print(")")
    }
}
