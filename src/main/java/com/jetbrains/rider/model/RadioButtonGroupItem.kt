/*
 * Models one item of a radio button group as an Rd bindable object: fixed label, tooltip and
 * sub-item strings, plus two optional boolean properties for enabled and checked state. The public
 * constructor creates both properties with the Bool marshaller. The companion marshaller writes
 * the id, the two strings, a count-prefixed string list and the two properties, and it reads them
 * back in the same order. The init block sets optimizeNested on both properties and registers them
 * as named bindable children.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RadioButtonGroupItem private constructor(
    val label: String,
    val tooltip: String,
    val subItems: List<String>,
    private val _isEnabled: RdOptionalProperty<Boolean>,
    private val _isChecked: RdOptionalProperty<Boolean>
) : RdBindableBase() {

    /**
     * Each property starts with the Bool marshaller and is optional, so it can exist without
     * holding a value.
     */
    constructor(label: String, tooltip: String, subItems: List<String>) : this(
        label,
        tooltip,
        subItems,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )

    /**
     * isEnabled is exposed only as a read view, while isChecked is exposed as a settable property.
     */
    val isEnabled: IOptPropertyView<Boolean> get() = _isEnabled
    val isChecked: IOptProperty<Boolean> get() = _isChecked

    //companion

    companion object : IMarshaller<RadioButtonGroupItem> {
        override val _type: Class<RadioButtonGroupItem> = RadioButtonGroupItem::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RadioButtonGroupItem {
            // Reads mirror write step for step, and the id is reattached after construction
            // through withId.
            val id = RdId.read(buffer)
            val label = buffer.readString()
            val tooltip = buffer.readString()
            // length-prefixed list of strings
            val subItemsSize = buffer.readInt()
            // A negative count stops the read with an exception before any list is allocated.
            if (subItemsSize < 0) throw NullPointerException("Length of array is negative: $subItemsSize")
            val subItems = ArrayList<String>(subItemsSize)
            // For a count of 0 the range 1..0 is empty, so no strings are read; for a count of 3
            // the loop reads three strings in stream order.
            for (i in 1..subItemsSize) subItems.add(buffer.readString())
            val isEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val isChecked = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            return RadioButtonGroupItem(label, tooltip, subItems, isEnabled, isChecked).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RadioButtonGroupItem) {
            value.rdid.write(buffer)
            buffer.writeString(value.label)
            buffer.writeString(value.tooltip)
            // The count is written before the strings because the reader sizes its list and loop
            // from it.
            buffer.writeInt(value.subItems.size)
            for (value1 in value.subItems) buffer.writeString(value1)
            RdOptionalProperty.write(ctx, buffer, value._isEnabled)
            RdOptionalProperty.write(ctx, buffer, value._isChecked)
        }

    }
    //initializer
    init {
        _isEnabled.optimizeNested = true
        _isChecked.optimizeNested = true
        // Registration uses fixed names and takes place after optimizeNested is set on both
        // properties.
        bindableChildren.add("isEnabled" to _isEnabled)
        bindableChildren.add("isChecked" to _isChecked)
    }

    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Output is a header, one indented name = value line per field, and a closing parenthesis
        // with no newline.
        printer.println("RadioButtonGroupItem (") 
        printer.indent {
            print("label = "); label.print(printer); println() 
            print("tooltip = "); tooltip.print(printer); println() 
            print("subItems = "); subItems.print(printer); println() 
            print("isEnabled = "); _isEnabled.print(printer); println() 
            print("isChecked = "); _isChecked.print(printer); println() 
        }
        printer.print(")")
    }
}
