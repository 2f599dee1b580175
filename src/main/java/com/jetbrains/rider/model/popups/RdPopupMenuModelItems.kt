/*
 * Carries a list of popup menu items together with a selected index and a version number, all
 * fixed at construction. RdPopupMenuModelBase holds it inside an optional property. The companion
 * serializes it as the id, a counted item list, selectedIndex and then version, and read must
 * consume the fields in exactly that order.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdPopupMenuModelItems (
    val value: List<RdPopupMenuModelItem>,
    val selectedIndex: Int,
    val version: Int
) : RdBindableBase() {
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdPopupMenuModelItems (")
        printer.indent {
            print("value = "); value.print(printer); println()
            print("selectedIndex = "); selectedIndex.print(printer); println()
            print("version = "); version.print(printer); println()
        }
        printer.print(")")
    }

    //companion

    companion object : IMarshaller<RdPopupMenuModelItems> {
        override val _type: Class<RdPopupMenuModelItems> = RdPopupMenuModelItems::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdPopupMenuModelItems  {
            val _id = RdId.read(buffer)
            val valueSize = buffer.readInt()
            // A negative count ends reading with an exception. A count of zero gives an empty list
            // because the range 1..0 is empty, and a count of 3 reads exactly three items.
            if (valueSize < 0) throw NullPointerException("Length of array is negative: $valueSize")
            val value = ArrayList<RdPopupMenuModelItem>(valueSize)
            for (i in 1..valueSize) {
                value.add(RdPopupMenuModelItem.read(ctx, buffer))
            }
            // selectedIndex and version follow the items as two raw Ints, in the same order that
            // write emits them.
            val selectedIndex = buffer.readInt()
            val version = buffer.readInt()
            return RdPopupMenuModelItems(value, selectedIndex, version).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdPopupMenuModelItems) {
            // The id is written first so that read can restore it with withId on the new instance.
            value.rdid.write(buffer)
            buffer.writeInt(value.value.size)
            for (v in value.value) {
                RdPopupMenuModelItem.write(ctx, buffer, v)
            }
            buffer.writeInt(value.selectedIndex)
            buffer.writeInt(value.version)
        }
    }

}
