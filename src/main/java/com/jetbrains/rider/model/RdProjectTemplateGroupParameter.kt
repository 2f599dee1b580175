/*
 * Represents a template content item that holds a name, an optional default and a list of options.
 * It extends RdProjectTemplateContent. The marshaller writes the name, a flagged default, then an
 * Int count and each option through RdProjectTemplateGroupOption's marshaller. Data class equality
 * and hashing use all three constructor values.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdProjectTemplateGroupParameter(
    val name: String,
    val defaultValue: String?,
    val options: List<RdProjectTemplateGroupOption>
) : RdProjectTemplateContent() {
    companion object : IMarshaller<RdProjectTemplateGroupParameter> {
        override val _type: Class<RdProjectTemplateGroupParameter> = RdProjectTemplateGroupParameter::class.java

        /**
         * Fields are read in write's order: name, flagged default, then the counted option list.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectTemplateGroupParameter {
            val name = buffer.readString()
            // A null default sends only false, so a null default stays distinct from an
            // empty-string default.
            val defaultValue = if (buffer.readBoolean()) buffer.readString() else null
            val options = List(buffer.readInt()) { RdProjectTemplateGroupOption.read(ctx, buffer) }
            return RdProjectTemplateGroupParameter(name, defaultValue, options)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectTemplateGroupParameter) {
            buffer.writeString(value.name)
            if (value.defaultValue == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.defaultValue) }
            // Three options write 3, then each option in list order; read rebuilds them in the
            // same order.
            buffer.writeInt(value.options.size); for (e in value.options) { RdProjectTemplateGroupOption.write(ctx, buffer, e) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdProjectTemplateGroupParameter (")
        printer.indent {
            print("name = "); this@RdProjectTemplateGroupParameter.name.print(printer); println()
            print("defaultValue = "); this@RdProjectTemplateGroupParameter.defaultValue.print(printer); println()
            print("options = "); this@RdProjectTemplateGroupParameter.options.print(printer); println()
        }
        printer.print(")")
    }
}
