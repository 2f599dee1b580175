/*
 * Models one edit-properties session for a numeric item: an optional content value that can hold
 * any session content subtype, and a save signal that carries no payload. The public constructor
 * builds fresh property and signal instances, while the companion's read rebuilds them from a
 * buffer and passes them to the private constructor. Both members are registered as bindable
 * children, and the marshaller writes the id, item id, content and save in a fixed order that read
 * must follow.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.Polymorphic
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdEditPropertiesSession private constructor(
	val itemId: Int,
	private val _content: RdOptionalProperty<RdEditPropertiesSessionContent>,
	private val _save: RdSignal<Unit>
) : RdBindableBase()
{
	//secondary constructor
	constructor(
		itemId: Int
	) : this(
		itemId,
		RdOptionalProperty<RdEditPropertiesSessionContent>(Polymorphic<RdEditPropertiesSessionContent>()),
		RdSignal<Unit>(FrameworkMarshallers.Void as ISerializer<Unit>)
	)
	
	
	/**
	 * Read-only view of the private property, typed by its interface.
	 */
	val content: IOptProperty<RdEditPropertiesSessionContent>
		get() = _content
	
	
	val save: ISignal<Unit>
		get() = _save
	
	
	init {
		// Registered under fixed names, so binding the session also binds content and save.
		bindableChildren.add("content" to _content)
		bindableChildren.add("save" to _save)
	}
	
	override fun print(printer: PrettyPrinter) {
		printer.println("RdEditPropertiesSession (")
		printer.indent {
			print("itemId = "); itemId.print(printer); println()
			print("content = "); _content.print(printer); println()
			print("save = "); _save.print(printer); println()
		}
		printer.print(")")
	}
	
	companion object : IMarshaller<RdEditPropertiesSession> {
		override val _type: Class<RdEditPropertiesSession> = RdEditPropertiesSession::class.java
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEditPropertiesSession  {
			// The order here mirrors write: id, item id, content, then save.
			val _id = RdId.read(buffer)
			val itemId = buffer.readInt()
			val content = RdOptionalProperty.read(ctx, buffer,  Polymorphic<RdEditPropertiesSessionContent>())
			// The Void marshaller matches the one the public constructor uses, since the signal
			// carries no data.
			val save = RdSignal.read(ctx, buffer,  FrameworkMarshallers.Void as ISerializer<Unit>)
			val res = RdEditPropertiesSession(
				itemId,
				content,
				save
			)
			res.withId(_id)
			return res
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEditPropertiesSession) {
			value.rdid.write(buffer)
			buffer.writeInt(value.itemId)
			RdOptionalProperty.write(ctx, buffer, value._content)
			RdSignal.write(ctx, buffer, value._save)
		}
		
		
	}
}
