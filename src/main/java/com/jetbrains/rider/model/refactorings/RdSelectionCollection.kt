/*
 * Models one selectable group in a refactoring page: a description, a list of model elements, and
 * checked and has-children flags. The companion marshaller writes the id and then these fields in
 * order. Its read method consumes them in that same order and reattaches the id.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdSelectionCollection (
    val description: String,
    modelElements: List<RdListViewModelElement>,
    val isChecked: Boolean,
    val hasChildren: Boolean
) : RdBindableBase() {
	
	val modelElements: List<RdListViewModelElement>  = modelElements
	
	init {
	// The whole element list is registered as a single bindable child under "modelElements".
	bindableChildren.add("modelElements" to modelElements)
	}
	
	
	companion object : IMarshaller<RdSelectionCollection> {
		override val _type: Class<RdSelectionCollection> = RdSelectionCollection::class.java
		
		
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSelectionCollection  {
			val _id = RdId.read(buffer)
		val description = buffer.readString()
		// Each element is read polymorphically, so the serializer registry rebuilds the concrete
		// RdListViewModelElement subtype recorded by writePolymorphic. A written empty list comes
		// back empty.
		val modelElements = buffer.readList { ctx.serializers.readPolymorphic<RdListViewModelElement>(ctx, buffer)  }
		val isChecked = buffer.readBoolean()
		val hasChildren = buffer.readBoolean()
		
			// withId gives the new object the id read first, keeping its identity across the wire.
			return RdSelectionCollection(description, modelElements, isChecked, hasChildren).withId(_id)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSelectionCollection)  {
			value.rdid.write(buffer)
		buffer.writeString(value.description)
		// Written with writePolymorphic so read can restore each element's concrete type.
		buffer.writeList(value.modelElements) { iit -> ctx.serializers.writePolymorphic(ctx, buffer, iit)  }
		buffer.writeBoolean(value.isChecked)
		buffer.writeBoolean(value.hasChildren)
		}
		
	}
	
	
	override fun print(printer: PrettyPrinter)  {
		printer.println("RdSelectionCollection (")
		printer.indent {
			print("description = "); description.print(printer); println()
			print("modelElements = "); modelElements.print(printer); println()
			print("isChecked = "); isChecked.print(printer); println()
			print("hasChildren = "); hasChildren.print(printer); println()
		}
		printer.print(")")
	}
}
