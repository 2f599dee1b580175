/*
 * Defines a ProtoViewModel subclass with a title and an optional icon. Its companion marshaller
 * writes the RdId, then the title, then a presence flag and the polymorphic icon, and reads them
 * back in the same order. This class registers no bindable children of its own.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.model.Icon
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdPresentableItemViewModel(
    val title: String,
    val icon: Icon?
) : ProtoViewModel() {
    companion object : IMarshaller<RdPresentableItemViewModel> {
        override val _type: Class<RdPresentableItemViewModel> = RdPresentableItemViewModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdPresentableItemViewModel {
            val _id = RdId.read(buffer)
            val title = buffer.readString()
            // The flag written by write decides whether an Icon is read; false yields null and
            // consumes nothing further.
            val icon = if (buffer.readBoolean()) ctx.serializers.readPolymorphic<Icon>(ctx, buffer) else null
            return RdPresentableItemViewModel(title, icon).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdPresentableItemViewModel) {
            value.rdid.write(buffer)
            buffer.writeString(value.title)
            // Writing true followed by the polymorphic Icon, or false alone, keeps read in step.
            // Changing only one side would misalign whatever the buffer holds next.
            if (value.icon == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); ctx.serializers.writePolymorphic(ctx, buffer, value.icon) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdPresentableItemViewModel (")
        printer.indent {
            print("title = "); this@RdPresentableItemViewModel.title.print(printer); println()
            print("icon = "); this@RdPresentableItemViewModel.icon.print(printer); println()
        }
        printer.print(")")
    }
}
