/*
 * Holds a grouping label as immutable text and an optional icon. As a data class, it gets equals,
 * hashCode and copy over both fields. Unlike the bindable models, its marshaller writes no RdId,
 * only the text and the icon with a presence flag.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.model.Icon
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class GenerateWindowGroupingObjectModel(
    val text: String,
    val icon: Icon?
) : IPrintable {
    companion object : IMarshaller<GenerateWindowGroupingObjectModel> {
        override val _type: Class<GenerateWindowGroupingObjectModel> = GenerateWindowGroupingObjectModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GenerateWindowGroupingObjectModel {
            val text = buffer.readString()
            // A false flag means null and nothing further is read; true means a polymorphic Icon
            // follows, matching the write below.
            val icon = if (buffer.readBoolean()) ctx.serializers.readPolymorphic<Icon>(ctx, buffer) else null
            return GenerateWindowGroupingObjectModel(text, icon)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GenerateWindowGroupingObjectModel) {
            buffer.writeString(value.text)
            if (value.icon == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); ctx.serializers.writePolymorphic(ctx, buffer, value.icon) }
        }
    }

    /**
     * Prints the two fields one per indented line, between a header and a closing parenthesis.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("GenerateWindowGroupingObjectModel (")
        printer.indent {
            print("text = "); this@GenerateWindowGroupingObjectModel.text.print(printer); println()
            print("icon = "); this@GenerateWindowGroupingObjectModel.icon.print(printer); println()
        }
        printer.print(")")
    }
}
