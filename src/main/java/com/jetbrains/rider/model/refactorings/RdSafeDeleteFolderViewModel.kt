/*
 * Models a refactoring page for safely deleting a folder, listing the elements to be deleted, and
 * exchanged over the rd protocol. Its companion marshaller writes the id, elementsToBeDeleted,
 * title, description, continue-enabled property and validation-result signal in a fixed order. Its
 * read method takes them back in that order to rebuild the page.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Private, so only the companion's read can supply deserialized property and signal instances;
 * other code goes through the secondary constructor.
 */
class RdSafeDeleteFolderViewModel private constructor(
    val elementsToBeDeleted: RdSelectionCollection,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult)  {
	
	/**
	 * Starts a page with a new, unset continue-enabled property and a new validation signal, using
	 * the Bool and RefactoringsValidationResult serializers that read and write also use.
	 */
	constructor(
		elementsToBeDeleted: RdSelectionCollection,
		title: String,
		description: String
	) : this(
		elementsToBeDeleted,
		title,
		description,
		_continueEnabled =   RdOptionalProperty(FrameworkMarshallers.Bool as ISerializer<Boolean>),
		_validationResult =   RdSignal(RefactoringsValidationResult as ISerializer<RefactoringsValidationResult>)
	)
	
	init {
	// Adds elementsToBeDeleted as a bindable child named "elementsToBeDeleted", so it is bound
	// with the page.
	bindableChildren.add("elementsToBeDeleted" to elementsToBeDeleted)
	}
	
	
	companion object : IMarshaller<RdSafeDeleteFolderViewModel> {
		override val _type: Class<RdSafeDeleteFolderViewModel> = RdSafeDeleteFolderViewModel::class.java
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSafeDeleteFolderViewModel  {
			// The read order must match write exactly: id, collection, title, description,
			// continue flag, validation signal. A mismatch shifts every following field.
			val _id = RdId.read(buffer)
		val elementsToBeDeleted = RdSelectionCollection.read(ctx, buffer)
		val title = buffer.readString()
		val description = buffer.readString()
		val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool as ISerializer<Boolean>)
		val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult as ISerializer<RefactoringsValidationResult>)
		
			// withId restores the id written for this page, so both ends refer to the same object.
			return RdSafeDeleteFolderViewModel(elementsToBeDeleted, title, description, _continueEnabled, _validationResult).withId(_id)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSafeDeleteFolderViewModel)  {
			value.rdid.write(buffer)
		RdSelectionCollection.write(ctx, buffer, value.elementsToBeDeleted)
		buffer.writeString(value.title)
		buffer.writeString(value.description)
		RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
		RdSignal.write(ctx, buffer, value._validationResult)
		}
		
	}
	
	/**
	 * Produces a multi-line dump with one indented "name = value" line per field between
	 * "RdSafeDeleteFolderViewModel (" and ")".
	 */
	override fun print(printer: PrettyPrinter)  {
		printer.println("RdSafeDeleteFolderViewModel (")
		printer.indent {
			print("elementsToBeDeleted = "); elementsToBeDeleted.print(printer); println()
			print("title = "); title.print(printer); println()
			print("description = "); description.print(printer); println()
			print("continueEnabled = "); _continueEnabled.print(printer); println()
			print("validationResult = "); _validationResult.print(printer); println()
		}
		printer.print(")")
	}
}
