package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdUsageTargetList(
    val items: List<RdUsageTarget>
) : IPrintable {
    companion object : IMarshaller<RdUsageTargetList> {
        override val _type: Class<RdUsageTargetList> = RdUsageTargetList::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsageTargetList {
            val items = List(buffer.readInt()) { RdUsageTarget.read(ctx, buffer) }
            return RdUsageTargetList(items)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsageTargetList) {
            buffer.writeInt(value.items.size); for (e in value.items) { RdUsageTarget.write(ctx, buffer, e) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdUsageTargetList (")
        printer.indent {
            print("items = "); this@RdUsageTargetList.items.print(printer); println()
        }
        printer.print(")")
    }
}
