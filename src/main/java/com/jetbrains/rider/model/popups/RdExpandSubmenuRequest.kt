/*
 * Request to expand the submenu of one item, where expandedItem names the item and submenu is an
 * optional property holding the resulting menu model. The public constructor takes only the item
 * and creates an empty optional property with a Polymorphic serializer, so the submenu can be any
 * RdPopupMenuModelBase subtype. The marshaller writes the id, the item and then the property. Read
 * follows the same order and rebuilds the request with the same id.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.Polymorphic
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdExpandSubmenuRequest private constructor(
	val expandedItem: Int,
	private val _submenu: RdOptionalProperty<RdPopupMenuModelBase>
) : RdBindableBase() {
	
	companion object : IMarshaller<RdExpandSubmenuRequest> {
		override val _type: Class<RdExpandSubmenuRequest> = RdExpandSubmenuRequest::class.java
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdExpandSubmenuRequest  {
			val id = RdId.read(buffer)
			val expandedItem = buffer.readInt()
			// Reads the property with the same Polymorphic serializer the public constructor uses,
			// so both construction paths accept any submenu subtype.
			val submenu = RdOptionalProperty.read(ctx, buffer, Polymorphic<RdPopupMenuModelBase>())
			return RdExpandSubmenuRequest(
				expandedItem,
				submenu
			).withId(id)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdExpandSubmenuRequest)  {
			value.rdid.write(buffer)
			buffer.writeInt(value.expandedItem)
			// Written after expandedItem to match the order read expects.
			RdOptionalProperty.write(ctx, buffer, value._submenu)
		}
		
		
	}
	//fields
	val submenu: IOptProperty<RdPopupMenuModelBase> get() = _submenu
	//initializer
	init {
		// Makes submenu bind and unbind together with the request under the name submenu.
		bindableChildren.add("submenu" to _submenu)
	}
	
	//secondary constructor
	constructor(
		expandedItem: Int
	) : this(
		expandedItem,
		RdOptionalProperty<RdPopupMenuModelBase>(Polymorphic<RdPopupMenuModelBase>())
	)
	
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("RdExpandSubmenuRequest (")
		printer.indent {
			print("expandedItem = "); expandedItem.print(printer); println()
			// Prints the property through its own printer, showing its current state.
			print("submenu = "); _submenu.print(printer); println()
		}
		printer.print(")")
	}
}
