/*
 * Describes a command to copy several items under a parent id, optionally placed relative to a
 * RdCommandRelativeTo value, and serializes it field by field. The list goes out as a count
 * followed by each element through RdCopyItemData's marshaller, so both types share one wire
 * layout for an item. The relativeTo value is handed to ctx.serializers as a polymorphic value
 * rather than to a fixed marshaller.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdCopyItemsCommand (
    val items: List<RdCopyItemData>,
    val parentId: Int,
    val relativeTo: RdCommandRelativeTo?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdCopyItemsCommand> {
        override val _type: Class<RdCopyItemsCommand> = RdCopyItemsCommand::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCopyItemsCommand  {
            val itemsSize = buffer.readInt()
            // A negative count stops decoding before the list is allocated. A count of zero gives
            // an empty list, and the loop below then runs no times.
            if (itemsSize < 0) throw NullPointerException("Length of array is negative: $itemsSize")
            val items = ArrayList<RdCopyItemData>(itemsSize)
            // The range only counts iterations. For example, a count of 3 reads three consecutive
            // item records, each an int id followed by a flagged name.
            for (i in 1..itemsSize) {
                items.add(RdCopyItemData.read(ctx, buffer))
            }
            val parentId = buffer.readInt()
            // a leading flag tells whether relativeTo is present
            val relativeTo = if (buffer.readBoolean()) ctx.serializers.readPolymorphic<RdCommandRelativeTo>(ctx, buffer) else null
            return RdCopyItemsCommand(items, parentId, relativeTo)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCopyItemsCommand)  {
            buffer.writeInt(value.items.size)
            for (v in value.items) {
                RdCopyItemData.write(ctx, buffer, v)
            }
            // The parentId comes after the list, so read reaches it only after consuming every
            // item record.
            buffer.writeInt(value.parentId)
            buffer.writeNullable(value.relativeTo) { ctx.serializers.writePolymorphic(ctx, buffer, it) }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdCopyItemsCommand (")
        printer.indent {
            print("items = "); items.print(printer); println()
            print("parentId = "); parentId.print(printer); println()
            print("relativeTo = "); relativeTo.print(printer); println()
        }
        printer.print(")")
    }
}
