/*
 * Adds an Int value to the shared code style option fields of CodeStyleOptionBase. The marshaller
 * writes rdid, value, id, description, a flagged severity, isEnabled, isHighlighted and tooltip,
 * and read consumes them in the same order before applying the id with withId. The public
 * constructor takes only the plain fields and a starting tooltip, and it creates empty optional
 * properties for value, isEnabled and isHighlighted. The init block registers only the value
 * property.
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

class CodeStyleNumericOption private constructor(
    private val _value: RdOptionalProperty<Int>,
    id: Int,
    description: String,
    severity: Severity?,
    _isEnabled: RdOptionalProperty<Boolean>,
    _isHighlighted: RdOptionalProperty<Boolean>,
    _tooltip: RdProperty<ModelRichText>
) : CodeStyleOptionBase(id, description, severity, _isEnabled, _isHighlighted, _tooltip) {
    companion object : IMarshaller<CodeStyleNumericOption> {
        override val _type: Class<CodeStyleNumericOption> = CodeStyleNumericOption::class.java

        /**
         * Any field added here must also be written at the same position in write.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeStyleNumericOption {
            val _id = RdId.read(buffer)
            // The Int value is decoded with the framework Int marshaller inside the optional
            // property.
            val _value = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val id = buffer.readInt()
            val description = buffer.readString()
            // Severity follows only a true flag; otherwise it stays null.
            val severity = if (buffer.readBoolean()) Severity.read(ctx, buffer) else null
            val _isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _isHighlighted = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _tooltip = RdProperty.read(ctx, buffer, ModelRichText)
            return CodeStyleNumericOption(_value, id, description, severity, _isEnabled, _isHighlighted, _tooltip).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeStyleNumericOption) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._value)
            buffer.writeInt(value.id)
            buffer.writeString(value.description)
            // A null severity becomes a single false flag.
            if (value.severity == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); Severity.write(ctx, buffer, value.severity) }
            RdOptionalProperty.write(ctx, buffer, value._isEnabled)
            RdOptionalProperty.write(ctx, buffer, value._isHighlighted)
            RdProperty.write(ctx, buffer, value._tooltip)
        }
    }
    /**
     * IOptProperty view of the Int value, with the concrete property kept private.
     */
    val value: IOptProperty<Int> get() = _value

    /**
     * No number is given for value here, and tooltip is wrapped as the starting value of the
     * RdProperty.
     */
    constructor(
        id: Int,
        description: String,
        severity: Severity?,
        tooltip: ModelRichText
    ) : this(
        RdOptionalProperty(FrameworkMarshallers.Int),
        id,
        description,
        severity,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdProperty(tooltip, ModelRichText)
    )

    /**
     * Registers only value; the base fields are handed to CodeStyleOptionBase.
     */
    init {
        _value.optimizeNested = true
        bindableChildren.add("value" to _value)
    }

    /**
     * Prints this class's own value and then the base fields, in wire order.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("CodeStyleNumericOption (")
        printer.indent {
            print("value = "); this@CodeStyleNumericOption._value.print(printer); println()
            print("id = "); this@CodeStyleNumericOption.id.print(printer); println()
            print("description = "); this@CodeStyleNumericOption.description.print(printer); println()
            print("severity = "); this@CodeStyleNumericOption.severity.print(printer); println()
            print("isEnabled = "); this@CodeStyleNumericOption._isEnabled.print(printer); println()
            print("isHighlighted = "); this@CodeStyleNumericOption._isHighlighted.print(printer); println()
            print("tooltip = "); this@CodeStyleNumericOption._tooltip.print(printer); println()
        }
        printer.print(")")
    }
}
