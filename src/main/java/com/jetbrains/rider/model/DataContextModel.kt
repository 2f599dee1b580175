/*
 * An immutable value holding a list of RdDataConstant. It is serialized as an int count followed
 * by each element written polymorphically, so every element keeps its concrete runtime type on the
 * other side. print renders the list through the PrettyPrinter.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class DataContextModel (
    val dataContext: List<RdDataConstant>
) : IPrintable {
    companion object : IMarshaller<DataContextModel> {
        @Suppress("UNCHECKED_CAST")
        override val _type: Class<DataContextModel> = DataContextModel::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DataContextModel {
            val dataContext = let {
                val length = buffer.readInt()
                // A negative count is rejected with an exception before any allocation; a count of
                // zero yields an empty list.
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                val items = ArrayList<RdDataConstant>(length)
                for (_i in 0 until length) {
                    // Each element is read through the registered polymorphic serializers and then
                    // cast; an element of another type fails the cast.
                    val item = ctx.serializers.readPolymorphic(ctx, buffer) as RdDataConstant
                    items.add(item)
                }
                items
            }
            return DataContextModel(dataContext)
        }

        @Suppress("UNCHECKED_CAST")
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DataContextModel)  {
            run {
                val _dataContextSize = value.dataContext.size
                // The size goes before the elements so read knows how many to expect; for example,
                // a list of two writes the int 2 and then two polymorphic records.
                buffer.writeInt(_dataContextSize)
                for (__dataContextValue in value.dataContext) {
                    ctx.serializers.writePolymorphic(ctx, buffer, __dataContextValue)
                }
            }
        }
    }

    override fun print(printer: PrettyPrinter)  {
        printer.println("DataContextModel (")
        printer.indent {
            print("dataContext = "); dataContext.print(printer); println()
        }
        printer.print(")")
    }
}
