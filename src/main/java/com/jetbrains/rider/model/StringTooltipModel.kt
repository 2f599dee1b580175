/*
 * Wraps an optional tooltip string as a TooltipModel subtype. It is serialized as a presence
 * boolean, followed by the string only when the text is non-null.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class StringTooltipModel(
    val text: String?
) : TooltipModel() {
    companion object : IMarshaller<StringTooltipModel> {
        override val _type: Class<StringTooltipModel> = StringTooltipModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StringTooltipModel {
            // False means no text: nothing more is read and text becomes null, so an empty string
            // and null stay distinct on the wire.
            val text = if (buffer.readBoolean()) buffer.readString() else null
            return StringTooltipModel(text)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StringTooltipModel) {
            // Writes exactly the layout that read expects: the flag, then the string only when it
            // is present.
            if (value.text == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.text) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("StringTooltipModel (")
        printer.indent {
            print("text = "); this@StringTooltipModel.text.print(printer); println()
        }
        printer.print(")")
    }
}
