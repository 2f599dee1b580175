/*
 * Describes the Introduce Parameter refactoring page as a reactive model shared between two
 * processes, and converts it to and from a byte buffer. The companion marshaller writes every
 * member in a fixed order and reads it back in that same order, then rebuilds the object through
 * the private constructor. Two optional properties (parameter type name and make-default) can be
 * changed live. The two selection collections and the editable parameter name are registered as
 * bindable children so they take part in binding. The flags, title and description are plain
 * values fixed at construction.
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

class RdIntroduceParameterViewModel private constructor(
    private val _parameterTypeName: RdOptionalProperty<String>,
    private val _makeDefault: RdOptionalProperty<Boolean>,
    val canBeDefault: Boolean,
    val hasLocals: Boolean,
    val hasParametersToRemove: Boolean,
    val parameterName: RdEditableTextViewModel,
    val locals: RdSelectionCollection,
    val parametersToRemove: RdSelectionCollection,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult)
{
    //companion
    
    companion object : IMarshaller<RdIntroduceParameterViewModel> {
        override val _type: Class<RdIntroduceParameterViewModel> = RdIntroduceParameterViewModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdIntroduceParameterViewModel  {
            // Fields are consumed in exactly the order write emits them: id, the two optional
            // properties, three flags, three nested view models, two strings, then the base-page
            // property and signal. Adding, removing or reordering a field on one side without the
            // other makes every later field decode wrongly.
            val id = RdId.read(buffer)
            val _parameterTypeName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val _makeDefault = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val canBeDefault = buffer.readBoolean()
            val hasLocals = buffer.readBoolean()
            val hasParametersToRemove = buffer.readBoolean()
            // Each nested view model is decoded by its own marshaller, which consumes only its own
            // portion of the buffer before the next read starts.
            val parameterName = RdEditableTextViewModel.read(ctx, buffer)
            val locals = RdSelectionCollection.read(ctx, buffer)
            val parametersToRemove = RdSelectionCollection.read(ctx, buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // Rebuilding through the private constructor reuses the deserialized properties and
            // signal instead of creating fresh ones. withId then assigns the id read first.
            return RdIntroduceParameterViewModel(_parameterTypeName, _makeDefault, canBeDefault, hasLocals, hasParametersToRemove, parameterName, locals, parametersToRemove, title, description, _continueEnabled, _validationResult).withId(id)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdIntroduceParameterViewModel)  {
            // The id goes first so that read can take it before any member and reattach it with
            // withId.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._parameterTypeName)
            RdOptionalProperty.write(ctx, buffer, value._makeDefault)
            buffer.writeBoolean(value.canBeDefault)
            buffer.writeBoolean(value.hasLocals)
            buffer.writeBoolean(value.hasParametersToRemove)
            RdEditableTextViewModel.write(ctx, buffer, value.parameterName)
            RdSelectionCollection.write(ctx, buffer, value.locals)
            RdSelectionCollection.write(ctx, buffer, value.parametersToRemove)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    //fields
    val parameterTypeName: IOptProperty<String> get() = _parameterTypeName
    /**
     * Both getters return the private RdOptionalProperty fields typed as IOptProperty, so callers
     * work through the interface rather than the implementation class.
     */
    val makeDefault: IOptProperty<Boolean> get() = _makeDefault
    //constructor
    init {
        // Kotlin runs init blocks in declaration order, so this flag is set before the next block
        // registers these properties as children.
        _parameterTypeName.optimizeNested = true
        _makeDefault.optimizeNested = true
    }
    
    init {
        // Only the reactive members are registered, under the names used in print. The booleans,
        // title and description are one-time values, and continueEnabled and validationResult are
        // handed to AbstractPage instead.
        bindableChildren.add("parameterTypeName" to _parameterTypeName)
        bindableChildren.add("makeDefault" to _makeDefault)
        bindableChildren.add("parameterName" to parameterName)
        bindableChildren.add("locals" to locals)
        bindableChildren.add("parametersToRemove" to parametersToRemove)
    }
    
    /**
     * Constructor for the side that creates the page. It supplies new, unset optional properties
     * for parameter type, make-default and continue-enabled, and a new validation signal, each
     * with the matching framework marshaller.
     */
    constructor(canBeDefault: Boolean, hasLocals: Boolean, hasParametersToRemove: Boolean, parameterName: RdEditableTextViewModel, locals: RdSelectionCollection, parametersToRemove: RdSelectionCollection, title: String, description: String) : this(
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        canBeDefault,
        hasLocals,
        hasParametersToRemove,
        parameterName,
        locals,
        parametersToRemove,
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints a parenthesized block with one indented "name = value" line per member, in the
        // same order as the wire format.
        printer.println("RdIntroduceParameterViewModel (")
        printer.indent {
            print("parameterTypeName = "); _parameterTypeName.print(printer); println()
            print("makeDefault = "); _makeDefault.print(printer); println()
            print("canBeDefault = "); canBeDefault.print(printer); println()
            print("hasLocals = "); hasLocals.print(printer); println()
            print("hasParametersToRemove = "); hasParametersToRemove.print(printer); println()
            print("parameterName = "); parameterName.print(printer); println()
            print("locals = "); locals.print(printer); println()
            print("parametersToRemove = "); parametersToRemove.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        // The closing parenthesis has no trailing newline, so an enclosing printer controls what
        // follows.
        printer.print(")")
    }
}
