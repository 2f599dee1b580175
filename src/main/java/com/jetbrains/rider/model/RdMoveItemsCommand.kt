/*
 * Moves a batch of items under a parent, optionally placed relative to another node, and defines
 * the command's wire layout. The layout is an item count, then each item through RdMoveItemData's
 * marshaller, then the parent id, then a presence flag followed by a polymorphically serialized
 * relativeTo. read must consume these fields in exactly the order write emits them, or every later
 * field is misread.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Command to move items.
 *
 * @property [relativeTo] specification of a node to move relatively to.
 */
data class RdMoveItemsCommand(
        val items: List<RdMoveItemData>,
        val parentId: Int,
        val relativeTo: RdCommandRelativeTo?
) : IPrintable {
    companion object : IMarshaller<RdMoveItemsCommand> {
        override val _type: Class<RdMoveItemsCommand> = RdMoveItemsCommand::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMoveItemsCommand {
            // A negative count rejects the buffer before any list is allocated. A count of zero
            // yields an empty list because 1..0 is an empty range.
            val size = buffer.readInt()
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val items = ArrayList<RdMoveItemData>(size)
            for (i in 1..size) {
                items.add(RdMoveItemData.read(ctx, buffer))
            }
            val parentId = buffer.readInt()
            // A false flag means relativeTo was null on the writing side. Otherwise the concrete
            // subtype is resolved through the context's polymorphic serializers, because
            // RdCommandRelativeTo is only the declared base type.
            val relativeTo = if (!buffer.readBoolean()) null else ctx.serializers.readPolymorphic(ctx, buffer) as RdCommandRelativeTo
            return RdMoveItemsCommand(items, parentId, relativeTo)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMoveItemsCommand) {
            buffer.writeInt(value.items.size)
            for (v in value.items) {
                RdMoveItemData.write(ctx, buffer, v)
            }
            buffer.writeInt(value.parentId)
            // writeNullable emits the presence flag that read checks before it decodes the value.
            buffer.writeNullable(value.relativeTo) { v -> ctx.serializers.writePolymorphic(ctx, buffer, v) }
        }


    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdMoveItemsCommand (")
        printer.indent {
            print("items = "); items.print(printer); println()
            print("parentId = "); parentId.print(printer); println()
            print("relativeTo = "); relativeTo.print(printer); println()
        }
        printer.print(")")
    }
}
