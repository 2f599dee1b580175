/*
 * Holds an ordered list of button view models as one bindable node and sends it across the
 * protocol. The companion marshaller writes the node id, then the button count, then each button
 * through RdButtonViewModel's marshaller. Read consumes the same fields in the same order and
 * reattaches the id with withId. The init block adds the list to bindableChildren, so binding this
 * node binds the list with it.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ButtonCollection(val buttons: List<RdButtonViewModel>) : RdBindableBase() {
	companion object : IMarshaller<ButtonCollection> {
		override val _type : Class<ButtonCollection> = ButtonCollection::class.java

		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ButtonCollection  {
			val id = RdId.read(buffer)
			// length-prefixed list of buttons
			val size = buffer.readInt()
			// A negative count stops the read with an exception before any list is allocated; a
			// count of zero yields an empty list and reads no buttons.
			if (size < 0) throw NullPointerException("Length of array is negative: $size")
			val buttons = ArrayList<RdButtonViewModel>(size)
			for (i in 1..size) {
				buttons.add(RdButtonViewModel.read(ctx, buffer))
			}
			// withId puts back the id read first, so the rebuilt node has the id that was written.
			return ButtonCollection(buttons).withId(id)
		}

		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ButtonCollection)  {
			value.rdid.write(buffer)
			buffer.writeInt(value.buttons.size)
			for (v in value.buttons) {
				RdButtonViewModel.write(ctx, buffer, v)
			}
		}


	}
	//initializer
	init {
		bindableChildren.add("buttons" to buttons)
	}

	//pretty print
	override fun print(printer: PrettyPrinter)  {
		printer.println("ButtonCollection (")
		printer.indent {
			print("buttons = "); buttons.print(printer); println()
		}
		printer.print(")")
	}
}
