/*
 * Adds a FlaggedEnumOptionValue value and a list of EnumWithValue choices to the fields shared
 * through CodeStyleOptionBase. Unlike the Int-valued enum option, its value property is encoded
 * with the FlaggedEnumOptionValue companion marshaller rather than a framework primitive one. The
 * wire order is rdid, value, choice count and entries, id, description, flagged severity,
 * isEnabled, isHighlighted and tooltip, and read consumes them in that order. Only a private
 * constructor exists, so in this code the companion's read builds the instances, and init
 * registers just the value property.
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
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class CodeStyleFlaggedEnumOption private constructor(
    private val _value: RdOptionalProperty<FlaggedEnumOptionValue>,
    val possibleValues: List<EnumWithValue>,
    id: Int,
    description: String,
    severity: Severity?,
    _isEnabled: RdOptionalProperty<Boolean>,
    _isHighlighted: RdOptionalProperty<Boolean>,
    _tooltip: RdProperty<ModelRichText>
) : CodeStyleOptionBase(id, description, severity, _isEnabled, _isHighlighted, _tooltip) {
    companion object : IMarshaller<CodeStyleFlaggedEnumOption> {
        override val _type: Class<CodeStyleFlaggedEnumOption> = CodeStyleFlaggedEnumOption::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStyleFlaggedEnumOption {
            val _id = RdId.read(buffer)
            // The value's contents are decoded by FlaggedEnumOptionValue's own marshaller, so any
            // change to that format also changes this stream.
            val _value = RdOptionalProperty.read(ctx, buffer, FlaggedEnumOptionValue)
            // The count comes first, then the entries; an empty choice list is a single 0.
            val possibleValues = List(buffer.readInt()) { EnumWithValue.read(ctx, buffer) }
            val id = buffer.readInt()
            val description = buffer.readString()
            // Severity is present only when the flag before it is true.
            val severity = if (buffer.readBoolean()) Severity.read(ctx, buffer) else null
            val _isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _isHighlighted = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _tooltip = RdProperty.read(ctx, buffer, ModelRichText)
            // The id read first is applied to the result so it matches the rdid the writer sent.
            return CodeStyleFlaggedEnumOption(_value, possibleValues, id, description, severity, _isEnabled, _isHighlighted, _tooltip).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStyleFlaggedEnumOption) {
            value.rdid.write(buffer)
            // Must stay right after rdid, because read expects the value before the choice list.
            RdOptionalProperty.write(ctx, buffer, value._value)
            buffer.writeInt(value.possibleValues.size); for (e in value.possibleValues) { EnumWithValue.write(ctx, buffer, e) }
            buffer.writeInt(value.id)
            buffer.writeString(value.description)
            // A null severity is sent as a lone false flag.
            if (value.severity == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); Severity.write(ctx, buffer, value.severity) }
            RdOptionalProperty.write(ctx, buffer, value._isEnabled)
            RdOptionalProperty.write(ctx, buffer, value._isHighlighted)
            RdProperty.write(ctx, buffer, value._tooltip)
        }
    }
    /**
     * Callers get the IOptProperty view, while the concrete property stays private.
     */
    val value: IOptProperty<FlaggedEnumOptionValue> get() = _value

    init {
        // possibleValues is not registered as a child; only value is.
        _value.optimizeNested = true
        bindableChildren.add("value" to _value)
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("CodeStyleFlaggedEnumOption (")
        printer.indent {
            print("value = "); this@CodeStyleFlaggedEnumOption._value.print(printer); println()
            print("possibleValues = "); this@CodeStyleFlaggedEnumOption.possibleValues.print(printer); println()
            print("id = "); this@CodeStyleFlaggedEnumOption.id.print(printer); println()
            print("description = "); this@CodeStyleFlaggedEnumOption.description.print(printer); println()
            print("severity = "); this@CodeStyleFlaggedEnumOption.severity.print(printer); println()
            print("isEnabled = "); this@CodeStyleFlaggedEnumOption._isEnabled.print(printer); println()
            print("isHighlighted = "); this@CodeStyleFlaggedEnumOption._isHighlighted.print(printer); println()
            print("tooltip = "); this@CodeStyleFlaggedEnumOption._tooltip.print(printer); println()
        }
        printer.print(")")
    }
}
