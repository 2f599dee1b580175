/*
 * Groups property-editor items under a title. Items may be any subclass of RdEditPropertyItemBase,
 * so the marshaller writes each one with writePolymorphic. This lets read rebuild the right
 * concrete class, such as a separator or a multi-select list, through readPolymorphic. The id is
 * written first, and withId restores it on read.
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

class RdEditPropertySection(
    val title: String,
    val items: List<RdEditPropertyItemBase>
) : RdBindableBase() {
    companion object : IMarshaller<RdEditPropertySection> {
        override val _type: Class<RdEditPropertySection> = RdEditPropertySection::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertySection {
            val _id = RdId.read(buffer)
            val title = buffer.readString()
            // The count comes before the items, and each item is decoded through ctx.serializers
            // according to the concrete type recorded when it was written.
            val items = List(buffer.readInt()) { ctx.serializers.readPolymorphic<RdEditPropertyItemBase>(ctx, buffer) }
            return RdEditPropertySection(title, items).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertySection) {
            value.rdid.write(buffer)
            buffer.writeString(value.title)
            buffer.writeInt(value.items.size); for (e in value.items) { ctx.serializers.writePolymorphic(ctx, buffer, e) }
        }
    }

    init {
        // The whole list, not each item, is registered as one bindable child under the key items.
        bindableChildren.add("items" to items)
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdEditPropertySection (")
        printer.indent {
            print("title = "); this@RdEditPropertySection.title.print(printer); println()
            print("items = "); this@RdEditPropertySection.items.print(printer); println()
        }
        printer.print(")")
    }
}
