/*
 * Groups other code style options under the option fields shared through CodeStyleOptionBase. It
 * holds them as a list of CodeStyleOptionBase, and each entry can be any option subtype, including
 * another group. The marshaller writes the rdid, then the children as a count followed by
 * polymorphic entries, then id, description, flagged severity, isEnabled, isHighlighted and
 * tooltip; read follows the same order. The class has no value property of its own and only a
 * private constructor, so in this code instances come from read.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class CodeStyleGroupOption private constructor(
    val children: List<CodeStyleOptionBase>,
    id: Int,
    description: String,
    severity: Severity?,
    _isEnabled: RdOptionalProperty<Boolean>,
    _isHighlighted: RdOptionalProperty<Boolean>,
    _tooltip: RdProperty<ModelRichText>
) : CodeStyleOptionBase(id, description, severity, _isEnabled, _isHighlighted, _tooltip) {
    companion object : IMarshaller<CodeStyleGroupOption> {
        override val _type: Class<CodeStyleGroupOption> = CodeStyleGroupOption::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStyleGroupOption {
            val _id = RdId.read(buffer)
            // ctx.serializers resolves each child's concrete type, such as a bool, enum, numeric
            // or group option, so nested options are decoded by their own marshallers.
            val children = List(buffer.readInt()) { ctx.serializers.readPolymorphic<CodeStyleOptionBase>(ctx, buffer) }
            val id = buffer.readInt()
            val description = buffer.readString()
            // The flag comes first, then the severity; a false flag means null.
            val severity = if (buffer.readBoolean()) Severity.read(ctx, buffer) else null
            val _isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _isHighlighted = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _tooltip = RdProperty.read(ctx, buffer, ModelRichText)
            return CodeStyleGroupOption(children, id, description, severity, _isEnabled, _isHighlighted, _tooltip).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStyleGroupOption) {
            value.rdid.write(buffer)
            // A group with two children writes 2 and then passes each child to writePolymorphic.
            buffer.writeInt(value.children.size); for (e in value.children) { ctx.serializers.writePolymorphic(ctx, buffer, e) }
            buffer.writeInt(value.id)
            buffer.writeString(value.description)
            if (value.severity == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); Severity.write(ctx, buffer, value.severity) }
            RdOptionalProperty.write(ctx, buffer, value._isEnabled)
            RdOptionalProperty.write(ctx, buffer, value._isHighlighted)
            RdProperty.write(ctx, buffer, value._tooltip)
        }
    }

    init {
        // The child list is registered under the name children; a group has no value property to
        // register.
        bindableChildren.add("children" to children)
    }

    /**
     * Children print before the base fields, and the printer's indentation nests them.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("CodeStyleGroupOption (")
        printer.indent {
            print("children = "); this@CodeStyleGroupOption.children.print(printer); println()
            print("id = "); this@CodeStyleGroupOption.id.print(printer); println()
            print("description = "); this@CodeStyleGroupOption.description.print(printer); println()
            print("severity = "); this@CodeStyleGroupOption.severity.print(printer); println()
            print("isEnabled = "); this@CodeStyleGroupOption._isEnabled.print(printer); println()
            print("isHighlighted = "); this@CodeStyleGroupOption._isHighlighted.print(printer); println()
            print("tooltip = "); this@CodeStyleGroupOption._tooltip.print(printer); println()
        }
        printer.print(")")
    }
}
