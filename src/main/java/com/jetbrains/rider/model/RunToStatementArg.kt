/*
 * Carries a file path paired with an integer offset as the argument to a run-to-statement request.
 * The marshaller writes the path as a string and then the offset as an int, and read mirrors that
 * order. Equality and hashing come from the data class over both fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RunToStatementArg (
    val filePath: String,
    val offset: Int
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RunToStatementArg> {
        override val _type: Class<RunToStatementArg> = RunToStatementArg::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RunToStatementArg  {
            val filePath = buffer.readString()
            // Read order must match write: string first, then the int. No range check is made on
            // the offset, so negative values pass through unchanged.
            val offset = buffer.readInt()
            return RunToStatementArg(filePath, offset)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RunToStatementArg)  {
            buffer.writeString(value.filePath)
            buffer.writeInt(value.offset)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RunToStatementArg (")
        printer.indent {
            print("filePath = "); filePath.print(printer); println()
            print("offset = "); offset.print(printer); println()
        }
        printer.print(")")
    }
}
