/*
 * Represents a template content item with a name, an optional default and a nextItem that is
 * itself RdProjectTemplateContent. Each text parameter therefore links to a further content item,
 * forming a chain. Serialization walks that chain by recursing through the polymorphic
 * serializers. Data class equality and hashing compare the whole chain through nextItem.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdProjectTemplateTextParameter(
    val name: String,
    val defaultValue: String?,
    val nextItem: RdProjectTemplateContent
) : RdProjectTemplateContent() {
    companion object : IMarshaller<RdProjectTemplateTextParameter> {
        override val _type: Class<RdProjectTemplateTextParameter> = RdProjectTemplateTextParameter::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectTemplateTextParameter {
            val name = buffer.readString()
            val defaultValue = if (buffer.readBoolean()) buffer.readString() else null
            // nextItem may be any RdProjectTemplateContent subtype, so it is decoded
            // polymorphically, and decoding continues down the chain until an item with no further
            // link.
            val nextItem = ctx.serializers.readPolymorphic<RdProjectTemplateContent>(ctx, buffer)
            return RdProjectTemplateTextParameter(name, defaultValue, nextItem)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectTemplateTextParameter) {
            buffer.writeString(value.name)
            if (value.defaultValue == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.defaultValue) }
            // nextItem is written last, so the whole remaining chain follows this parameter's own
            // fields in the buffer.
            ctx.serializers.writePolymorphic(ctx, buffer, value.nextItem)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdProjectTemplateTextParameter (")
        printer.indent {
            print("name = "); this@RdProjectTemplateTextParameter.name.print(printer); println()
            print("defaultValue = "); this@RdProjectTemplateTextParameter.defaultValue.print(printer); println()
            print("nextItem = "); this@RdProjectTemplateTextParameter.nextItem.print(printer); println()
        }
        printer.print(")")
    }
}
