/*
 * Describes an integer option shown with text before and after it, a tooltip, and min, max and
 * step limits, and keeps its current value in an optional reactive property. The enabled and
 * visible properties and the indent are handed to SimpleOption. The marshaller writes the id, then
 * the value property, the texts and the limits, then the inherited enabled, visible and indent.
 * Read takes them back in the same order and rebuilds the item through the private constructor.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class IntOptionItem private constructor(
    private val _value: RdOptionalProperty<Int>,
    val prefixCaption: String,
    val postfixCaption: String,
    val toolTip: String,
    val minValue: Int,
    val maxValue: Int,
    val step: Int,
    _enabled: RdOptionalProperty<Boolean>,
    _visible: RdOptionalProperty<Boolean>,
    indent: Int
) : SimpleOption(_enabled, _visible, indent) {
    companion object : IMarshaller<IntOptionItem> {
        override val _type: Class<IntOptionItem> = IntOptionItem::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): IntOptionItem {
            val id = RdId.read(buffer)
            // The value property comes right after the id, matching write, and the object read
            // here goes to the private constructor in place of a fresh property.
            val _value = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val prefixCaption = buffer.readString()
            val postfixCaption = buffer.readString()
            val toolTip = buffer.readString()
            // The limits travel as plain ints in the order min, max, step, and they are fixed
            // description rather than reactive state.
            val minValue = buffer.readInt()
            val maxValue = buffer.readInt()
            val step = buffer.readInt()
            // The inherited enabled, visible and indent come last, after the fields this class
            // adds.
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _visible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val indent = buffer.readInt()
            return IntOptionItem(
                _value,
                prefixCaption,
                postfixCaption,
                toolTip,
                minValue,
                maxValue,
                step,
                _enabled,
                _visible,
                indent
            ).withId(id)
        }

        /**
         * Writes in exactly the order read consumes them, so a new field must be added at the same
         * position in both methods.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: IntOptionItem) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._value)
            buffer.writeString(value.prefixCaption)
            buffer.writeString(value.postfixCaption)
            buffer.writeString(value.toolTip)
            buffer.writeInt(value.minValue)
            buffer.writeInt(value.maxValue)
            buffer.writeInt(value.step)
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            buffer.writeInt(value.indent)
        }
    }

    //fields
    val value: IOptProperty<Int>
        get() = _value
    //initializer
    init {
        _value.optimizeNested = true
    }

    init {
        // Only value is registered in this class, and the enabled and visible properties are
        // passed on to SimpleOption instead.
        bindableChildren.add("value" to _value)
    }

    /**
     * Creates fresh value, enabled and visible properties; for example IntOptionItem("Width",
     * "px", "", 0, 100, 5, 1) gives an item limited to 0 to 100 in steps of 5, indented by 1, with
     * no value assigned yet.
     */
    constructor(
        prefixCaption: String,
        postfixCaption: String,
        toolTip: String,
        minValue: Int,
        maxValue: Int,
        step: Int,
        indent: Int
    ) : this(
        RdOptionalProperty(FrameworkMarshallers.Int),
        prefixCaption,
        postfixCaption,
        toolTip,
        minValue,
        maxValue,
        step,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        indent
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("IntOptionItem (")
        printer.indent {
            print("value = "); _value.print(printer); println()
            print("prefixCaption = "); prefixCaption.print(printer); println()
            print("postfixCaption = "); postfixCaption.print(printer); println()
            print("toolTip = "); toolTip.print(printer); println()
            print("minValue = "); minValue.print(printer); println()
            print("maxValue = "); maxValue.print(printer); println()
            print("step = "); step.print(printer); println()
            // The item's members are named through this@IntOptionItem because the block's receiver
            // is the printer, which itself has an indent member.
            print("enabled = "); this@IntOptionItem._enabled.print(printer); println()
            print("visible = "); this@IntOptionItem._visible.print(printer); println()
            print("indent = "); this@IntOptionItem.indent.print(printer); println()
        }
        printer.print(")")
    }
}
