/*
 * Bundles a list of rename items into one message. The marshaller writes the item count and then
 * hands each element to RdRenameItemData's marshaller. The wire form is therefore an int count
 * followed by that many int-string pairs. Equality and hashing compare the list element by element
 * through RdRenameItemData's own equals and hashCode.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdRenameItemsCommand (
    val items: List<RdRenameItemData>
) : IPrintable {
    override fun print(printer: PrettyPrinter) {
        printer.println("RdRenameItemsCommand (")
        printer.indent {
            print("items = "); items.print(printer); println()
        }
        printer.print(")")
    }
    //companion
    companion object : IMarshaller<RdRenameItemsCommand> {
        override val _type: Class<RdRenameItemsCommand> = RdRenameItemsCommand::class.java
        
        /**
         * A negative count is rejected before allocation, and zero yields an empty command. The
         * same ctx and buffer are passed to each element read, so the elements consume the stream
         * in sequence.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdRenameItemsCommand {
            val count = buffer.readInt()
            if (count < 0) throw NullPointerException("Length of array is negative: $count")
            val items = ArrayList<RdRenameItemData>(count)
            for (i in 1..count) items.add(RdRenameItemData.read(ctx, buffer))
            return RdRenameItemsCommand(items)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdRenameItemsCommand)  {
            buffer.writeInt(value.items.size)
            for (v in value.items) RdRenameItemData.write(ctx, buffer, v)
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as RdRenameItemsCommand
        
        if (items != other.items) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // With only one field, the result is just items.hashCode().
        var __r = 0
        __r = __r*31 + items.hashCode()
        return __r
    }
}
