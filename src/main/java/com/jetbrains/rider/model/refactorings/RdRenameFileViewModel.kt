/*
 * Describes the rename-file page of a refactoring dialog as a serializable model. It adds a
 * new-name editor, an optional rename-type flag and two fixed booleans to the title, description,
 * continue flag and validation signal that AbstractPage keeps. The companion marshaller writes and
 * reads all of these in one fixed order, led by the entity id. The private constructor takes
 * ready-made reactive parts so that read can pass in the deserialized ones, while the public
 * constructor creates fresh empty ones. The init block then registers the reactive members as
 * named bindable children.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Every part arrives already built; the first four are kept by this class and the last four go
 * straight to AbstractPage.
 */
class RdRenameFileViewModel private constructor (
    private val _renameType: RdOptionalProperty<Boolean>,
    newName: RdEditableTextViewModel,
    suggestRenameType: Boolean,
    allowChangeExtension: Boolean,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(
    title,
    description,
    _continueEnabled,
    _validationResult
)
{
    companion object : IMarshaller<RdRenameFileViewModel> {
        override val _type: Class<RdRenameFileViewModel> = RdRenameFileViewModel::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdRenameFileViewModel {
            val id = RdId.read(buffer)
            // Reads must mirror write exactly: id, renameType, newName, the two booleans, title,
            // description, continueEnabled, then validationResult. Any change has to be made on
            // both sides.
            val _renameType = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val newName = RdEditableTextViewModel.read(ctx, buffer)
            val suggestRenameType = buffer.readBoolean()
            val allowChangeExtension = buffer.readBoolean()
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // The id that was read first is attached last, once the object and all its parts
            // exist.
            return RdRenameFileViewModel(_renameType,newName,suggestRenameType,allowChangeExtension,title,description,_continueEnabled,_validationResult).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdRenameFileViewModel)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._renameType)
            RdEditableTextViewModel.write(ctx, buffer, value.newName)
            buffer.writeBoolean(value.suggestRenameType)
            buffer.writeBoolean(value.allowChangeExtension)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //fields
    val renameType: IOptProperty<Boolean> get() = _renameType
    /**
     * Holds the editor for the new file name; init also registers it as a bindable child.
     */
    val newName: RdEditableTextViewModel
    val suggestRenameType: Boolean
    val allowChangeExtension: Boolean
    //initializer
    init {
        // Because this is set in init, it applies on both paths, whether the property was built by
        // the secondary constructor or returned by read.
        _renameType.optimizeNested = true
        // The unqualified names refer to the constructor parameters, so these lines copy them into
        // the fields they shadow.
        this.newName = newName
        this.suggestRenameType = suggestRenameType
        this.allowChangeExtension = allowChangeExtension
        
        
        
        
        
        // Only renameType and newName are registered here; suggestRenameType,
        // allowChangeExtension, title and description are plain values and stay unregistered.
        bindableChildren.add("renameType" to _renameType)
        bindableChildren.add("newName" to newName)
    }
    //secondary constructor
    constructor(newName: RdEditableTextViewModel, suggestRenameType: Boolean, allowChangeExtension: Boolean, title: String, description: String) : this(
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        newName,
        suggestRenameType,
        allowChangeExtension,
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints every field, inherited ones included, in the same order the marshaller writes
        // them.
        printer.println("RdRenameFileViewModel (")
        printer.indent {
            print("renameType = "); _renameType.print(printer); println()
            print("newName = "); newName.print(printer); println()
            print("suggestRenameType = "); suggestRenameType.print(printer); println()
            print("allowChangeExtension = "); allowChangeExtension.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
