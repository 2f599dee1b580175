/*
 * Models a combo box control as a serializable, reactive view model. It holds a list of checkbox
 * items, a selected index, custom text and a fixed editable flag, on top of the enabled, id and
 * visibility properties inherited from BeControl. The companion marshaller writes the id and then
 * each field in constructor order, and read restores them in that same order, so the two must
 * change together. The public secondary constructor builds fresh empty properties, and the private
 * constructor is otherwise reached only from read.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class BeComboBox private constructor (
    private val _values: RdOptionalProperty<List<BeCheckbox>>,
    private val _selectedIndex: RdOptionalProperty<Int>,
    val isEditable: Boolean,
    private val _customText: RdOptionalProperty<String>,
    _enabled: RdOptionalProperty<Boolean>,
    _controlId: RdOptionalProperty<String>,
    _visible: RdOptionalProperty<ControlVisibility>
) : BeControl (
        _enabled,
        _controlId,
        _visible
) {
	//companion

	companion object : IMarshaller<BeComboBox> {
		override val _type: Class<BeComboBox> = BeComboBox::class.java

		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BeComboBox  {
			// The id comes first in the stream, but it is applied last, after construction,
			// through withId.
			val id = RdId.read(buffer)
			// Items use the length-prefixed list serializer below, the same one the secondary
			// constructor passes in, so locally built and decoded instances serialize alike.
			val _values = RdOptionalProperty.read(ctx, buffer, __BeCheckboxListSerializer)
			val _selectedIndex = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
			// isEditable is a plain value rather than a property, so it is fixed for the
			// instance's lifetime and travels as a single boolean.
			val isEditable = buffer.readBoolean()
			val _customText = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
			val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
			val _controlId = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
			val _visible = RdOptionalProperty.read(ctx, buffer, ControlVisibility.marshaller)
			return BeComboBox(_values, _selectedIndex, isEditable, _customText, _enabled, _controlId, _visible).withId(id)
		}

		/**
		 * Mirrors read field for field; if the order changes on one side only, every later field
		 * is decoded from the wrong bytes.
		 */
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BeComboBox)  {
			value.rdid.write(buffer)
			RdOptionalProperty.write(ctx, buffer, value._values)
			RdOptionalProperty.write(ctx, buffer, value._selectedIndex)
			buffer.writeBoolean(value.isEditable)
			RdOptionalProperty.write(ctx, buffer, value._customText)
			RdOptionalProperty.write(ctx, buffer, value._enabled)
			RdOptionalProperty.write(ctx, buffer, value._controlId)
			RdOptionalProperty.write(ctx, buffer, value._visible)
		}

		private val __BeCheckboxListSerializer = object : ISerializer<List<BeCheckbox>>
		{

			// Length-prefixed list of checkboxes
			override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<BeCheckbox> {
				// A negative count is rejected with an exception before any allocation. A count of
				// zero yields an empty list, because the range 1..0 is empty.
				val size = buffer.readInt()
				if (size < 0) throw NullPointerException("Length of array is negative: $size")
				val list = ArrayList<BeCheckbox>(size)
				for (i in 1..size) {
					list.add(BeCheckbox.read(ctx, buffer))
				}
				return list
			}

			override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<BeCheckbox>) {
				// Example: a two-item list is written as the int 2 followed by two BeCheckbox
				// records, which read then consumes in the same order.
				buffer.writeInt(value.size)
				for (v in value) {
					BeCheckbox.write(ctx, buffer, v)
				}
			}
		}
	}
	//fields
	val values : IOptProperty<List<BeCheckbox>>
		get() = _values
	val selectedIndex : IOptProperty<Int>
		get() = _selectedIndex
	val customText : IOptProperty<String>
		get() = _customText
	//initializer
	init {
		// selectedIndex and customText get optimizeNested, while the values list property is left
		// without it.
		_selectedIndex.optimizeNested = true
		_customText.optimizeNested = true
	}

	/**
	 * Runs after BeControl's initializers, so enabled, controlId and visible are already
	 * registered when these three names are added.
	 */
	init {
		bindableChildren.add("values" to _values)
		bindableChildren.add("selectedIndex" to _selectedIndex)
		bindableChildren.add("customText" to _customText)
	}
	//secondary constructor
	constructor(isEditable: Boolean) : this (
			RdOptionalProperty<List<BeCheckbox>>(__BeCheckboxListSerializer),
			RdOptionalProperty<Int>(FrameworkMarshallers.Int),
			isEditable,
			RdOptionalProperty<String>(FrameworkMarshallers.String),
			RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
			RdOptionalProperty<String>(FrameworkMarshallers.String),
			RdOptionalProperty<ControlVisibility>(ControlVisibility.marshaller)
	)
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		// isEditable is printed directly because it holds a boolean, not a property. The inherited
		// properties are printed after the combo box's own fields.
		printer.println("BeComboBox (")
		printer.indent {
			print("values = "); _values.print(printer); println()
			print("selectedIndex = "); _selectedIndex.print(printer); println()
			print("isEditable = "); isEditable.print(printer); println()
			print("customText = "); _customText.print(printer); println()
			print("enabled = "); _enabled.print(printer); println()
			print("controlId = "); _controlId.print(printer); println()
			print("visible = "); _visible.print(printer); println()
		}
		printer.print(")")
	}
}
