/*
 * Immutable pair of a text and an optional icon. Because it is a data class, equality and hashing
 * come from both fields. The marshaller writes the text, then a Boolean presence flag, then the
 * icon polymorphically only when the flag is true. read mirrors that order and returns a null icon
 * when the flag is false.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.model.Icon
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class TextWithIconModel(
    val text: String,
    val icon: Icon?
) : IPrintable {
    companion object : IMarshaller<TextWithIconModel> {
        override val _type: Class<TextWithIconModel> = TextWithIconModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TextWithIconModel {
            val text = buffer.readString()
            val icon = if (buffer.readBoolean()) ctx.serializers.readPolymorphic<Icon>(ctx, buffer) else null
            return TextWithIconModel(text, icon)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TextWithIconModel) {
            buffer.writeString(value.text)
            if (value.icon == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); ctx.serializers.writePolymorphic(ctx, buffer, value.icon) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("TextWithIconModel (")
        printer.indent {
            // this@TextWithIconModel qualifies the fields because the printer is the receiver
            // inside indent.
            print("text = "); this@TextWithIconModel.text.print(printer); println()
            print("icon = "); this@TextWithIconModel.icon.print(printer); println()
        }
        printer.print(")")
    }
}
