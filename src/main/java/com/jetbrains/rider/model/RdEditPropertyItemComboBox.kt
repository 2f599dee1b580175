/*
 * Property item offering a list of choices, an initial choice and a reactive optional current
 * choice, all serialized after the RdId and before the title. read rebuilds the property with the
 * RdEditPropertyItemComboBoxValue companion as its marshaller and hands every part to the private
 * constructor. The public constructor starts with an empty property, and the init block registers
 * that property as a bindable child on both paths.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdEditPropertyItemComboBox private constructor(
    private val _value: RdOptionalProperty<RdEditPropertyItemComboBoxValue>,
    val initialValue: RdEditPropertyItemComboBoxValue,
    val values: List<RdEditPropertyItemComboBoxValue>,
    title: String
) : RdEditPropertyItemBase(title) {
    companion object : IMarshaller<RdEditPropertyItemComboBox> {
        override val _type: Class<RdEditPropertyItemComboBox> = RdEditPropertyItemComboBox::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyItemComboBox {
            val _id = RdId.read(buffer)
            val _value = RdOptionalProperty.read(ctx, buffer, RdEditPropertyItemComboBoxValue)
            // initialValue is non-null, so it is decoded directly, with no presence flag, before
            // the list.
            val initialValue = RdEditPropertyItemComboBoxValue.read(ctx, buffer)
            // The list arrives as a count followed by that many elements; for example, Int 2 is
            // followed by two encoded values, and a count of 0 gives an empty list.
            val values = List(buffer.readInt()) { RdEditPropertyItemComboBoxValue.read(ctx, buffer) }
            val title = buffer.readString()
            return RdEditPropertyItemComboBox(_value, initialValue, values, title).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyItemComboBox) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._value)
            RdEditPropertyItemComboBoxValue.write(ctx, buffer, value.initialValue)
            // Writing the size before the loop gives read the count it needs to build the List.
            buffer.writeInt(value.values.size); for (e in value.values) { RdEditPropertyItemComboBoxValue.write(ctx, buffer, e) }
            buffer.writeString(value.title)
        }
    }
    /**
     * Callers see the current choice only as an IOptProperty, which may stay unset while
     * initialValue is always present.
     */
    val value: IOptProperty<RdEditPropertyItemComboBoxValue> get() = _value

    init {
        _value.optimizeNested = true
        bindableChildren.add("value" to _value)
    }

    constructor(initialValue: RdEditPropertyItemComboBoxValue, values: List<RdEditPropertyItemComboBoxValue>, title: String) : this(
        RdOptionalProperty<RdEditPropertyItemComboBoxValue>(RdEditPropertyItemComboBoxValue),
        initialValue,
        values,
        title
    )

    override fun print(printer: PrettyPrinter) {
        printer.println("RdEditPropertyItemComboBox (")
        printer.indent {
            print("value = "); this@RdEditPropertyItemComboBox._value.print(printer); println()
            print("initialValue = "); this@RdEditPropertyItemComboBox.initialValue.print(printer); println()
            print("values = "); this@RdEditPropertyItemComboBox.values.print(printer); println()
            print("title = "); this@RdEditPropertyItemComboBox.title.print(printer); println()
        }
        printer.print(")")
    }
}
