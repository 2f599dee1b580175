/*
 * Holds one int value id and carries it over the protocol. The companion marshaller writes and
 * reads that single int, and print shows it as an indented block.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ComputeFieldsArg (
    val valueId: Int
) : IPrintable {

    companion object : IMarshaller<ComputeFieldsArg> {
        override val _type: Class<ComputeFieldsArg> = ComputeFieldsArg::class.java

        /**
         * Reads exactly the one int that write emits. A field added to the class must be added to
         * both read and write in the same order, or the other side misreads the stream.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ComputeFieldsArg {
            val valueId = buffer.readInt()
            return ComputeFieldsArg(valueId)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ComputeFieldsArg)  {
            buffer.writeInt(value.valueId)
        }
    }

    override fun print(printer: PrettyPrinter)  {
        printer.println("ComputeFieldsArg (")
        printer.indent {
            print("valueId = "); valueId.print(printer); println()
        }
        printer.print(")")
    }
}
