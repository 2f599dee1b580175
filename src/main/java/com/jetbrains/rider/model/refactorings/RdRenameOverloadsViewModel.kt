/*
 * Models a refactoring wizard page that offers a rename-overloads choice, exchanged over the rd
 * protocol. The companion marshaller writes the page's id, its renameOverloads child, title,
 * description, continue-enabled property and validation-result signal in a fixed order. Its read
 * method consumes that same order and rebuilds the page through the private constructor.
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
 * Private, so only the companion's read can pass in an already deserialized property and signal;
 * other callers use the secondary constructor.
 */
class RdRenameOverloadsViewModel private constructor(
    val renameOverloads: RdPropertyToRadioViewModel,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult)  {
	
	/**
	 * Builds a new page with a fresh, unset continue-enabled property and a fresh validation
	 * signal, using the same serializers that read and write use.
	 */
	constructor(
		renameOverloads: RdPropertyToRadioViewModel,
		title: String,
		description: String
	) : this(
		renameOverloads,
		title,
		description,
		_continueEnabled =   RdOptionalProperty(FrameworkMarshallers.Bool as ISerializer<Boolean>),
		_validationResult =   RdSignal(RefactoringsValidationResult as ISerializer<RefactoringsValidationResult>)
	)
	
	init {
	// Registers renameOverloads as a bindable child under the key "renameOverloads", so it is
	// bound along with the page.
	bindableChildren.add("renameOverloads" to renameOverloads)
	}
	
	
	companion object : IMarshaller<RdRenameOverloadsViewModel> {
		override val _type: Class<RdRenameOverloadsViewModel> = RdRenameOverloadsViewModel::class.java
		
		@Suppress("UNCHECKED_CAST")
		override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdRenameOverloadsViewModel  {
			// Fields are read in exactly the order write emits them. Changing one side without
			// mirroring the other makes every later field misread.
			val _id = RdId.read(buffer)
		val renameOverloads = RdPropertyToRadioViewModel.read(ctx, buffer)
		val title = buffer.readString()
		val description = buffer.readString()
		val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool as ISerializer<Boolean>)
		val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult as ISerializer<RefactoringsValidationResult>)
		
			// withId attaches the id read first, so the rebuilt page keeps the identity of the one
			// that was written.
			return RdRenameOverloadsViewModel(renameOverloads, title, description, _continueEnabled, _validationResult).withId(_id)
		}
		
		override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdRenameOverloadsViewModel)  {
			value.rdid.write(buffer)
		RdPropertyToRadioViewModel.write(ctx, buffer, value.renameOverloads)
		buffer.writeString(value.title)
		buffer.writeString(value.description)
		RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
		RdSignal.write(ctx, buffer, value._validationResult)
		}
		
	}
	
	/**
	 * Prints "RdRenameOverloadsViewModel (", then one indented "name = value" line per field, then
	 * ")". Nested values print through their own print methods.
	 */
	override fun print(printer: PrettyPrinter)  {
		printer.println("RdRenameOverloadsViewModel (")
		printer.indent {
			print("renameOverloads = "); renameOverloads.print(printer); println()
			print("title = "); title.print(printer); println()
			print("description = "); description.print(printer); println()
			print("continueEnabled = "); _continueEnabled.print(printer); println()
			print("validationResult = "); _validationResult.print(printer); println()
		}
		printer.print(")")
	}
}
