/*
 * Models an option row that carries a ProtoViewModel plus the enabled, visible and indent state
 * kept by SimpleOption, and serializes it for the rd protocol. Reading and writing go through the
 * companion in one fixed order: entity id, polymorphic automation, the two optional Boolean
 * properties, then indent. The public constructor starts with fresh, unset properties. The private
 * one lets the reader rebuild an instance from the properties decoded off the wire and then attach
 * the id it read.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.model.popups.ProtoViewModel
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class AutomationOptionItem private constructor(
		val automation: ProtoViewModel,
		_enabled: RdOptionalProperty<Boolean>,
		_visible: RdOptionalProperty<Boolean>,
		indent: Int
) : SimpleOption(_enabled, _visible, indent) {
	//companion
	
	companion object : IMarshaller<AutomationOptionItem> {
		override val _type: Class<AutomationOptionItem> = AutomationOptionItem::class.java
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AutomationOptionItem  {
			val _id = RdId.read(buffer)
			// This is decoded polymorphically, so the concrete ProtoViewModel subtype is chosen by
			// the serializers registered in ctx rather than fixed here.
			val automation = ctx.serializers.readPolymorphic<ProtoViewModel>(ctx, buffer)
			val _enabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
			val _visible = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
			val indent = buffer.readInt()
			return AutomationOptionItem(automation, _enabled, _visible, indent).withId(_id)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AutomationOptionItem)  {
			value.rdid.write(buffer)
			ctx.serializers.writePolymorphic(ctx, buffer, value.automation)
			RdOptionalProperty.write(ctx, buffer, value._enabled)
			RdOptionalProperty.write(ctx, buffer, value._visible)
			buffer.writeInt(value.indent)
		}
		
		
	}
	//initializer
	init {
		// Listing automation among bindableChildren under the name "automation" ties the nested
		// model to this item's binding alongside its own properties.
		bindableChildren.add("automation" to automation)
	}
	
	//secondary constructor
	constructor(
		automation: ProtoViewModel,
		indent: Int
	) : this(
		automation,
		RdOptionalProperty(FrameworkMarshallers.Bool),
		RdOptionalProperty(FrameworkMarshallers.Bool),
		indent
	)
	
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("AutomationOptionItem (")
		printer.indent {
			print("automation = "); automation.print(printer); println()
			print("enabled = "); _enabled.print(printer); println()
			print("visible = "); _visible.print(printer); println()
			print("indent = "); this@AutomationOptionItem.indent.print(printer); println()
		}
		printer.print(")")
	}
}
