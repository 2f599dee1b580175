/*
 * Models a radio-button option row with a label, a list of button items and two optional boolean
 * properties for checkbox visibility and checked state. The enabled, visible and indent state is
 * handed up to SimpleOption. The companion marshaller reads and writes the whole item as one
 * record: the RdId first, then each field in a fixed order, with the button list sent as a count
 * followed by its items. Items built in code start with every optional property empty. The init
 * block registers the checkbox properties and the button list as bindable children under fixed
 * names.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

class RadioButtonOptionItem private constructor(
    val labelText: String,
    private val _isCheckBoxVisible : RdOptionalProperty<Boolean>,
    private val _isChecked : RdOptionalProperty<Boolean>,
    val buttons: List<RadioButtonGroupItem>,
    _enabled: RdOptionalProperty<Boolean>,
    _visible: RdOptionalProperty<Boolean>,
    indent: Int
) : SimpleOption(_enabled, _visible, indent)
{
    /**
     * Builds an item in code. Every optional property starts empty and uses the boolean
     * marshaller, and no id is attached here, unlike read, which attaches the id it decodes.
     */
    constructor(labelText: String, buttons: List<RadioButtonGroupItem>, indent: Int) : this(
        labelText,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        buttons,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        indent)

    companion object : IMarshaller<RadioButtonOptionItem> {
        override val _type: Class<RadioButtonOptionItem> = RadioButtonOptionItem::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RadioButtonOptionItem {
            val _id = RdId.read(buffer)
            val labelText = buffer.readString()
            val _isCheckBoxVisible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _isChecked = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val size = buffer.readInt()
            // A negative count stops the read before the list is allocated. A count of zero yields
            // an empty list because 1..0 runs no iterations.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val buttons = ArrayList<RadioButtonGroupItem>(size)
            for (i in 1..size) {
                buttons.add(RadioButtonGroupItem.read(ctx, buffer))
            }
            val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _visible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val indent = buffer.readInt()
            // Attaches the decoded RdId to the new item so it keeps the identity it carried on the
            // writing side.
            return RadioButtonOptionItem(
                labelText,
                _isCheckBoxVisible,
                _isChecked,
                buttons,
                _enabled,
                _visible,
                indent
            ).withId(_id)
        }

        // Example: an item with two buttons writes the id, the label, two optional properties, the
        // int 2, both buttons, two more optional properties and then the indent.
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadioButtonOptionItem) {
            value.rdid.write(buffer)
            buffer.writeString(value.labelText)
            RdOptionalProperty.write(ctx, buffer, value._isCheckBoxVisible)
            RdOptionalProperty.write(ctx, buffer, value._isChecked)
            buffer.writeInt(value.buttons.size)
            for (item in value.buttons) {
                RadioButtonGroupItem.write(ctx, buffer, item)
            }
            RdOptionalProperty.write(ctx, buffer, value._enabled)
            RdOptionalProperty.write(ctx, buffer, value._visible)
            buffer.writeInt(value.indent)
        }
    }

    init {
        _isCheckBoxVisible.optimizeNested = true
        _isChecked.optimizeNested = true

        // Only the checkbox properties and the button list are registered here; enabled and
        // visible are passed to SimpleOption instead.
        bindableChildren.add("isCheckBoxVisible" to _isCheckBoxVisible)
        bindableChildren.add("isChecked" to _isChecked)
        bindableChildren.add("buttons" to buttons)
    }

    /**
     * Checkbox visibility is exposed as a read-only view, while the checked state below is exposed
     * as a mutable optional property.
     */
    val isCheckBoxVisible: com.jetbrains.rider.util.reactive.IOptPropertyView<Boolean> get() = _isCheckBoxVisible

    val isChecked: com.jetbrains.rider.util.reactive.IOptProperty<Boolean> get() = _isChecked

    override fun print(printer: PrettyPrinter) {
        printer.println("RadioButtonOptionItem (")
        printer.indent {
            print("labelText = "); labelText.print(printer); println()
            print("isCheckBoxVisible = "); _isCheckBoxVisible.print(printer); println()
            print("isChecked = "); _isChecked.print(printer); println()
            print("buttons = "); buttons.print(printer); println()
            print("enabled = "); _enabled.print(printer); println()
            print("visible = "); _visible.print(printer); println()
            // Qualified with the class label so that, inside the printer-receiver block, it reads
            // this item's indent.
            print("indent = "); this@RadioButtonOptionItem.indent.print(printer); println()
        }
        printer.print(")")
    }
}
