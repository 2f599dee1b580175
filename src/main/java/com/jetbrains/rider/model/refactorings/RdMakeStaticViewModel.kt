/*
 * Defines the make-static refactoring page model. It holds three immutable Boolean flags, a type
 * name, an editable name model for the this parameter, a selection collection of expressions and a
 * reactive selected option. It also carries the AbstractPage title, description, continue flag and
 * validation signal. The public constructor creates fresh selectedOption, continueEnabled and
 * validationResult instances, while the private one takes instances rebuilt by the marshaller. The
 * companion reads and writes: id, the three flags, typeName, thisParameterName, expressions,
 * selectedOption, title, description, continueEnabled, validationResult. Both methods must keep
 * that order. The init blocks then enable nested optimization on selectedOption and register the
 * three bindable parts.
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
 * Private so that deserialization can pass in the property and signal it has already read; every
 * other caller gets fresh ones from the secondary constructor.
 */
class RdMakeStaticViewModel private constructor(val originalHasError: Boolean
, val canHaveParameters: Boolean
, val hasDataProvider: Boolean
, val typeName: String
, val thisParameterName: RdEditableTextViewModel
, val expressions: RdSelectionCollection
, _selectedOption: RdOptionalProperty<RdMakeStaticOption>
, title: String
, description: String
, _continueEnabled: RdOptionalProperty<Boolean>
, _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(
    title
    , description
    , _continueEnabled
    , _validationResult
) {
    //fields
    private val _selectedOption : RdOptionalProperty<RdMakeStaticOption> = _selectedOption
    /**
     * Gives callers the option only through its IOptProperty interface; the concrete property
     * stays private to this class and its marshaller.
     */
    val selectedOption : IOptProperty<RdMakeStaticOption> get() = _selectedOption
    //initializer
    init {

        // Runs after the field above is initialized, because Kotlin executes property initializers
        // and init blocks in declaration order.
        _selectedOption.setOptimizeNested(true)

    }
    //secondary constructor
    constructor(originalHasError: Boolean
    , canHaveParameters: Boolean
    , hasDataProvider: Boolean
    , typeName: String
    , thisParameterName: RdEditableTextViewModel
    , expressions: RdSelectionCollection
    , title: String
    , description: String
    ) : this(
        originalHasError
    , canHaveParameters
    , hasDataProvider
    , typeName
    , thisParameterName
    , expressions
    , RdOptionalProperty<RdMakeStaticOption>(RdMakeStaticOption.marshaller)
    , title
    , description
    , RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    , RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )

    //pretty print
    override fun print(printer: PrettyPrinter)
 {
        printer.println("RdMakeStaticViewModel (")
        printer.indent {
            print("originalHasError = "); originalHasError.print(printer); println()
            print("canHaveParameters = "); canHaveParameters.print(printer); println()
            print("hasDataProvider = "); hasDataProvider.print(printer); println()
            print("typeName = "); typeName.print(printer); println()
            print("thisParameterName = "); thisParameterName.print(printer); println()
            print("expressions = "); expressions.print(printer); println()
            print("selectedOption = "); _selectedOption.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
    companion object : IMarshaller<RdMakeStaticViewModel> {
        override val _type: Class<RdMakeStaticViewModel> = RdMakeStaticViewModel::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMakeStaticViewModel  {
            // The three flags are consumed as consecutive Booleans before typeName. For example,
            // if write sent true, false, true but swapped canHaveParameters and hasDataProvider,
            // they would arrive here swapped without any error.
            val id = RdId.read(buffer)
            val originalHasError = buffer.readBoolean()
            val canHaveParameters = buffer.readBoolean()
            val hasDataProvider = buffer.readBoolean()
            val typeName = buffer.readString()
            val thisParameterName = RdEditableTextViewModel.read(ctx, buffer)
            val expressions = RdSelectionCollection.read(ctx, buffer)
            // Uses the same option marshaller that the secondary constructor gives a fresh
            // property, so values encode and decode alike on both sides.
            val selectedOption = RdOptionalProperty.read(ctx, buffer, RdMakeStaticOption.marshaller)
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // Arguments follow the private constructor's order, which here matches the read order.
            // withId then attaches the id read first.
            return RdMakeStaticViewModel(originalHasError, canHaveParameters, hasDataProvider, typeName, thisParameterName, expressions, selectedOption, title, description, continueEnabled, validationResult).withId(id)
        }


        /**
         * Writes in exactly the order read consumes. Any change to one method must be made to the
         * other, or later fields decode from the wrong bytes.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMakeStaticViewModel)  {
            value.rdid.write(buffer)
            buffer.writeBoolean(value.originalHasError)
            buffer.writeBoolean(value.canHaveParameters)
            buffer.writeBoolean(value.hasDataProvider)
            buffer.writeString(value.typeName)
            RdEditableTextViewModel.write(ctx, buffer, value.thisParameterName)
            RdSelectionCollection.write(ctx, buffer, value.expressions)
            RdOptionalProperty.write(ctx, buffer, value._selectedOption)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }

    }

    //initializer
    init {
        // The three flags and typeName are plain values, so only the editable name, the
        // expressions collection and the selected option are registered for binding.
        bindableChildren.add("thisParameterName" to thisParameterName)
        bindableChildren.add("expressions" to expressions)
        bindableChildren.add("selectedOption" to _selectedOption)
    }
}
