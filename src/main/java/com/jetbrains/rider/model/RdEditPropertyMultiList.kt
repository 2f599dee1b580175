/*
 * Describes an editable multi-selection list for the property editor. It holds a reactive optional
 * property with the chosen combo-box values, fixed lists of all choices and of the initial
 * choices, and a title kept by RdEditPropertyItemBase. The companion marshaller writes the id, the
 * values property, both lists and the title in that order. It reads them back in the same order
 * and reattaches the id with withId. The public constructor creates a fresh property, while the
 * private one also lets read adopt a deserialized property.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.list
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdEditPropertyMultiList private constructor(
    private val _values: RdOptionalProperty<List<RdEditPropertyItemComboBoxValue>>,
    val allValues: List<RdEditPropertyItemComboBoxValue>,
    val initialValues: List<RdEditPropertyItemComboBoxValue>,
    title: String
) : RdEditPropertyItemBase(title) {
    companion object : IMarshaller<RdEditPropertyMultiList> {
        override val _type: Class<RdEditPropertyMultiList> = RdEditPropertyMultiList::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertyMultiList {
            val _id = RdId.read(buffer)
            val _values = RdOptionalProperty.read(ctx, buffer, RdEditPropertyItemComboBoxValue.list())
            // Each list is a count followed by that many items. A count of 2 makes read decode two
            // values, and a count of 0 gives an empty list.
            val allValues = List(buffer.readInt()) { RdEditPropertyItemComboBoxValue.read(ctx, buffer) }
            val initialValues = List(buffer.readInt()) { RdEditPropertyItemComboBoxValue.read(ctx, buffer) }
            val title = buffer.readString()
            // withId gives the new object the id read first, so it carries the same rdid that
            // write sent.
            return RdEditPropertyMultiList(_values, allValues, initialValues, title).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertyMultiList) {
            // Field order must stay identical to read's order, because nothing in the stream marks
            // where a field begins.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._values)
            buffer.writeInt(value.allValues.size); for (e in value.allValues) { RdEditPropertyItemComboBoxValue.write(ctx, buffer, e) }
            buffer.writeInt(value.initialValues.size); for (e in value.initialValues) { RdEditPropertyItemComboBoxValue.write(ctx, buffer, e) }
            buffer.writeString(value.title)
        }
    }
    val values: IOptProperty<List<RdEditPropertyItemComboBoxValue>> get() = _values

    init {
        // The property is flagged with optimizeNested before it is registered as a bindable child
        // under the key values.
        _values.optimizeNested = true
        bindableChildren.add("values" to _values)
    }

    /**
     * Builds a fresh RdOptionalProperty for the selection using the list marshaller of combo-box
     * values, so callers never supply the property themselves.
     */
    constructor(allValues: List<RdEditPropertyItemComboBoxValue>, initialValues: List<RdEditPropertyItemComboBoxValue>, title: String) : this(
        RdOptionalProperty<List<RdEditPropertyItemComboBoxValue>>(RdEditPropertyItemComboBoxValue.list()),
        allValues,
        initialValues,
        title
    )

    override fun print(printer: PrettyPrinter) {
        printer.println("RdEditPropertyMultiList (")
        printer.indent {
            // Prints the backing property object, so the output follows that property's own print
            // format rather than a bare list.
            print("values = "); this@RdEditPropertyMultiList._values.print(printer); println()
            print("allValues = "); this@RdEditPropertyMultiList.allValues.print(printer); println()
            print("initialValues = "); this@RdEditPropertyMultiList.initialValues.print(printer); println()
            print("title = "); this@RdEditPropertyMultiList.title.print(printer); println()
        }
        printer.print(")")
    }
}
