/*
 * Holds a fixed list of usage targets as one bindable object. write sends its RdId, then the
 * count, then each target through RdUsageTarget's codec, which writes that target's own id and
 * isValid property. read mirrors that order and reattaches the outer id.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdUsageTargetList(
    val items: List<RdUsageTarget>
) : RdBindableBase() {
    companion object : IMarshaller<RdUsageTargetList> {
        override val _type: Class<RdUsageTargetList> = RdUsageTargetList::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsageTargetList {
            val _id = RdId.read(buffer)
            val items = List(buffer.readInt()) { RdUsageTarget.read(ctx, buffer) }
            return RdUsageTargetList(items).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsageTargetList) {
            value.rdid.write(buffer)
            buffer.writeInt(value.items.size); for (e in value.items) { RdUsageTarget.write(ctx, buffer, e) }
        }
    }

    init {
        // Registers the list itself, rather than each target separately, as a single child named
        // items.
        bindableChildren.add("items" to items)
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdUsageTargetList (")
        printer.indent {
            print("items = "); this@RdUsageTargetList.items.print(printer); println()
        }
        printer.print(")")
    }
}
