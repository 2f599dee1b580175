/*
 * Bindable wrapper around a list of InlineParameterParameterModel items. The companion marshaller
 * writes the id and the item count and then delegates each item to InlineParameterParameterModel's
 * own write. read reverses those steps in the same order and restores the id with withId. The init
 * block registers the whole list as one bindable child.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class InlineParameterNewParameterList (
    val items: List<InlineParameterParameterModel>
) : RdBindableBase() {
    
    companion object : IMarshaller<InlineParameterNewParameterList> {
        override val _type: Class<InlineParameterNewParameterList> = InlineParameterNewParameterList::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): InlineParameterNewParameterList  {
            val id = RdId.read(buffer)
            // length-prefixed list of parameter models
            val size = buffer.readInt()
            // A negative count is rejected with an exception before allocation. A count of zero
            // gives an empty list without reading any item.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val list = ArrayList<InlineParameterParameterModel>(size)
            // Each item reads its own bytes from the shared buffer, so the items must be consumed
            // in order. For example, a count of 3 leads to three consecutive item reads.
            repeat(size) { list.add(InlineParameterParameterModel.read(ctx, buffer)) }
            return InlineParameterNewParameterList(list).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: InlineParameterNewParameterList)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.items.size)
            for (v in value.items) {
                InlineParameterParameterModel.write(ctx, buffer, v)
            }
        }
    }
    init {
        // The list as a whole is registered as one child under the name items, not one entry per
        // element.
        bindableChildren.add("items" to items)
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("InlineParameterNewParameterList (")
        printer.indent {
            print("items = "); items.print(printer); println()
        }
        printer.print(")")
    }
}
