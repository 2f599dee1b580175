/*
 * Extends RdMoveMembersViewModel with an editable parent-name model and an optional placeBeside
 * flag. The companion marshaller writes the id, then the two fields added here, then the eight
 * inherited values in constructor order. read rebuilds them in exactly that sequence and passes
 * them to the private constructor. The public secondary constructor creates new properties and a
 * new validation signal for the inherited slots, so callers supply only the view models and
 * strings. Only parentName and placeBeside are registered here as bindable children. print walks
 * every field, inherited ones included.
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

class RdExtractParentViewModel private constructor(
    val parentName: RdEditableTextViewModel,
    private val _placeBeside: RdOptionalProperty<Boolean>,
    members: RdSelectionCollection,
    _secondColumnName: RdOptionalProperty<String>,
    selectPublic: RdSignalViewModel,
    selectDependent: RdSignalViewModel,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : RdMoveMembersViewModel(
    members,
    _secondColumnName,
    selectPublic,
    selectDependent,
    title,
    description,
    _continueEnabled,
    _validationResult
)
 {
    //companion
    
    companion object : IMarshaller<RdExtractParentViewModel> {
        override val _type: Class<RdExtractParentViewModel> = RdExtractParentViewModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdExtractParentViewModel  {
            // The id is read first because write emits rdid before everything else.
            val id = RdId.read(buffer)
            // The fields added in this class precede the inherited ones in the stream, and write
            // keeps that same order.
            val parentName = RdEditableTextViewModel.read(ctx, buffer)
            val _placeBeside = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val members = RdSelectionCollection.read(ctx, buffer)
            val _secondColumnName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            // The two signal view models are read back to back, selectPublic before
            // selectDependent, matching write.
            val selectPublic = RdSignalViewModel.read(ctx, buffer)
            val selectDependent = RdSignalViewModel.read(ctx, buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            // The RefactoringsValidationResult companion is passed as the serializer for the
            // signal's payload.
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // All ten decoded values go into the private constructor in declaration order.
            return RdExtractParentViewModel(parentName, _placeBeside, members, _secondColumnName, selectPublic, selectDependent, title, description, _continueEnabled, _validationResult).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdExtractParentViewModel)  {
            // This sequence must mirror read item by item, because the format has no field tags.
            // Swapping two writes would make the other side decode values into the wrong fields.
            value.rdid.write(buffer)
            RdEditableTextViewModel.write(ctx, buffer, value.parentName)
            RdOptionalProperty.write(ctx, buffer, value._placeBeside)
            // Inherited values are read from the superclass accessors, including the
            // underscore-prefixed properties.
            RdSelectionCollection.write(ctx, buffer, value.members)
            RdOptionalProperty.write(ctx, buffer, value._secondColumnName)
            RdSignalViewModel.write(ctx, buffer, value.selectPublic)
            RdSignalViewModel.write(ctx, buffer, value.selectDependent)
            // title and description are plain strings written directly to the buffer, not reactive
            // properties.
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //fields
    val placeBeside: IOptProperty<Boolean> get() = _placeBeside
    //initializer
    init {
        // Only the property added in this class is marked here, and this runs before the
        // registration block below.
        _placeBeside.optimizeNested = true
    }
    
    init {
        // parentName is a full view model rather than a property, and it is registered as a child
        // under the same name used in print.
        bindableChildren.add("parentName" to parentName)
        bindableChildren.add("placeBeside" to _placeBeside)
    }
    
    //secondary constructor
    constructor(
        parentName: RdEditableTextViewModel,
        members: RdSelectionCollection,
        selectPublic: RdSignalViewModel,
        selectDependent: RdSignalViewModel,
        title: String,
        description: String
    ) : this(
        parentName,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        members,
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        selectPublic,
        selectDependent,
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints the fields in the same order the marshaller writes them, with the inherited
        // properties labelled by their public names.
        printer.println("RdExtractParentViewModel (")
        printer.indent {
            print("parentName = "); parentName.print(printer); println()
            print("placeBeside = "); _placeBeside.print(printer); println()
            print("members = "); members.print(printer); println()
            print("secondColumnName = "); _secondColumnName.print(printer); println()
            print("selectPublic = "); selectPublic.print(printer); println()
            print("selectDependent = "); selectDependent.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            // The validation signal is printed like the other members, on its own indented line.
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
