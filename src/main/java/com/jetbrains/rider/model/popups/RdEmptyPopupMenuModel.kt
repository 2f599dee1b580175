/*
 * Menu model variant with no items or other content, so only its node id goes through the
 * marshaller. Write emits rdid, and read restores that id with withId so the received object
 * carries the same id as the one written.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter

class RdEmptyPopupMenuModel : IRdPopupMenuModel() {
	
	companion object : IMarshaller<RdEmptyPopupMenuModel> {
		override val _type: Class<RdEmptyPopupMenuModel> = RdEmptyPopupMenuModel::class.java
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdEmptyPopupMenuModel  {
			val id = RdId.read(buffer)
			// The empty constructor is enough because no fields follow the id in the buffer.
			return RdEmptyPopupMenuModel(
			).withId(id)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdEmptyPopupMenuModel)  {
			value.rdid.write(buffer)
		}
		
		
	}
	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("RdEmptyPopupMenuModel (")
		printer.print(")")
	}
}
