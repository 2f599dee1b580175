/*
 * Carries a single item id across the protocol wire. The companion marshaller writes and reads it
 * as one Int, and print renders it for diagnostics. RdMoveItemsCommand reads and writes each of
 * its items through this marshaller, so the layout here is embedded in that command's layout.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Contains information about an item to move.
 *
 * @property [itemId] id of the item to move.
 */
data class RdMoveItemData(
        val itemId: Int
) : IPrintable {
    companion object : IMarshaller<RdMoveItemData> {
        override val _type: Class<RdMoveItemData> = RdMoveItemData::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMoveItemData {
            // The layout holds only this one Int, so read consumes exactly what write emits and
            // the two stay symmetric.
            val itemId = buffer.readInt()
            return RdMoveItemData(itemId)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMoveItemData) {
            buffer.writeInt(value.itemId)
        }


    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdMoveItemData (")
        printer.indent {
            print("itemId = "); itemId.print(printer); println()
        }
        printer.print(")")
    }
}
