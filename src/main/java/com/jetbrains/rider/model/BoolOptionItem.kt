/*
 * Models a checkbox option with a text, a tooltip and a checked state, on top of SimpleOption's
 * enabled, visible and indent values, and serializes it for the rd protocol. The companion writes
 * the entity id, the checked property, text, tooltip, enabled, visible and indent, and it reads
 * them back in exactly that order. Callers build instances with the public constructor, which
 * starts all three properties unset, while the private constructor serves the reader. The checked
 * state is exposed read-only as an IOptProperty view over the mutable RdOptionalProperty.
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

class BoolOptionItem private constructor(
		private val _isChecked: RdOptionalProperty<Boolean>,
		val text: String,
		val toolTip: String,
		_enabled: RdOptionalProperty<Boolean>,
		_visible: RdOptionalProperty<Boolean>,
		indent: Int
) : SimpleOption(_enabled, _visible, indent) {
	//companion
	
	companion object : IMarshaller<BoolOptionItem> {
		override val _type: Class<BoolOptionItem> = BoolOptionItem::class.java
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BoolOptionItem  {
			val _id = RdId.read(buffer)
			val _isChecked = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
			val text = buffer.readString()
			val toolTip = buffer.readString()
			val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
			val _visible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
			val indent = buffer.readInt()
			// withId attaches the id that was read first, so the rebuilt item keeps the identity
			// the writer sent.
			return BoolOptionItem(_isChecked, text, toolTip, _enabled, _visible, indent).withId(_id)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BoolOptionItem)  {
			value.rdid.write(buffer)
			RdOptionalProperty.write(ctx, buffer, value._isChecked)
			buffer.writeString(value.text)
			buffer.writeString(value.toolTip)
			RdOptionalProperty.write(ctx, buffer, value._enabled)
			RdOptionalProperty.write(ctx, buffer, value._visible)
			buffer.writeInt(value.indent)
		}
		
		
	}
	//fields
	val isChecked: IOptProperty<Boolean> get() = _isChecked
	//initializer
	init {
		// optimizeNested is switched on only for the checked property here; the enabled and
		// visible properties are left as they were constructed.
		_isChecked.optimizeNested = true
		bindableChildren.add("isChecked" to _isChecked)
	}
	
	//secondary constructor
	constructor(
		text: String,
		toolTip: String,
		indent: Int
	) : this(
		RdOptionalProperty(FrameworkMarshallers.Bool),
		text,
		toolTip,
		RdOptionalProperty(FrameworkMarshallers.Bool),
		RdOptionalProperty(FrameworkMarshallers.Bool),
		indent
	)
	
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("BoolOptionItem (")
		printer.indent {
			print("isChecked = "); _isChecked.print(printer); println()
			print("text = "); text.print(printer); println()
			print("toolTip = "); toolTip.print(printer); println()
			print("enabled = "); _enabled.print(printer); println()
			print("visible = "); _visible.print(printer); println()
			// Inside the lambda the printer is the receiver, so the label makes indent refer to
			// this item's own field.
			print("indent = "); this@BoolOptionItem.indent.print(printer); println()
		}
		printer.print(")")
	}
}
