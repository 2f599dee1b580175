package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdSingleFileCustomTool : IPrintable {
    companion object : IMarshaller<RdSingleFileCustomTool> {
        override val _type: Class<RdSingleFileCustomTool> = RdSingleFileCustomTool::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSingleFileCustomTool {
            return RdSingleFileCustomTool()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSingleFileCustomTool) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdSingleFileCustomTool (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is RdSingleFileCustomTool
    override fun hashCode(): Int = RdSingleFileCustomTool::class.java.name.hashCode()
}
