/*
 * Wraps one action name string. Its marshaller writes and reads that single string. Data class
 * equality on actionName is what RdProjectFileDescriptor relies on when comparing its customTools
 * lists.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdSingleFileCustomTool(
    val actionName: String
) : IPrintable {
    companion object : IMarshaller<RdSingleFileCustomTool> {
        override val _type: Class<RdSingleFileCustomTool> = RdSingleFileCustomTool::class.java

        /**
         * Consumes exactly one string, so a list of n tools occupies n strings after its count.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSingleFileCustomTool {
            val actionName = buffer.readString()
            return RdSingleFileCustomTool(actionName)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSingleFileCustomTool) {
            buffer.writeString(value.actionName)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdSingleFileCustomTool (")
        printer.indent {
            print("actionName = "); this@RdSingleFileCustomTool.actionName.print(printer); println()
        }
        printer.print(")")
    }
}
