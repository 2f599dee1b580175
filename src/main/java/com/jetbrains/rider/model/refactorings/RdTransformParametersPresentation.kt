/*
 * Holds the state of a refactoring page: a parameter selection, input and output class name
 * editors with their value combos and enable flags, an append-to-tuple checkbox and a code
 * preview. These sit on top of the title, description, continue flag and validation signal kept by
 * the AbstractPage base. The marshaller writes every field in one fixed order and reads them back
 * in that order, passing the results to the private constructor so deserialized properties and
 * signals are reused. The nested models and the two enable flags are registered here as bindable
 * children, while the base's flag and signal are passed up to it.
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
 * The parameter order matches the wire order. The in flag comes before its combo but the out flag
 * comes after its combo, and read and write keep that same asymmetry.
 */
class RdTransformParametersPresentation private constructor(
    val parameters: RdSelectionCollection,
    val inClassName: RdEditableTextViewModel,
    private val _inEnabled: RdOptionalProperty<Boolean>,
    val inCombo: RdEnumValuesModel,
    val outClassName: RdEditableTextViewModel,
    val outCombo: RdEnumValuesModel,
    private val _outEnabled: RdOptionalProperty<Boolean>,
    val appendToTuple: RdCheckBoxViewModel,
    val preview: RdCodePreviewPresentation,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(
    title,
    description,
    _continueEnabled,
    _validationResult
) {
    /**
     * Public constructor for new pages. The caller supplies only the nested models and texts,
     * while the three Boolean optional properties start fresh with the Bool marshaller and the
     * validation signal uses RefactoringsValidationResult as its marshaller.
     */
    constructor(
        parameters: RdSelectionCollection,
        inClassName: RdEditableTextViewModel,
        inCombo: RdEnumValuesModel,
        outClassName: RdEditableTextViewModel,
        outCombo: RdEnumValuesModel,
        appendToTuple: RdCheckBoxViewModel,
        preview: RdCodePreviewPresentation,
        title: String,
        description: String
    ) : this(
        parameters,
        inClassName,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        inCombo,
        outClassName,
        outCombo,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        appendToTuple,
        preview,
        title,
        description,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(RefactoringsValidationResult)
    )

    //companion

    companion object : IMarshaller<RdTransformParametersPresentation> {
        override val _type: Class<RdTransformParametersPresentation> = RdTransformParametersPresentation::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTransformParametersPresentation {
            // Fields are read strictly in the order write emits them: the id, the nine nested
            // models and flags, then title and description, then the base's continue flag and
            // validation signal. Reordering one side alone shifts every later read.
            val id = RdId.read(buffer)
            val parameters = RdSelectionCollection.read(ctx, buffer)
            val inClassName = RdEditableTextViewModel.read(ctx, buffer)
            val inEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val inCombo = RdEnumValuesModel.read(ctx, buffer)
            val outClassName = RdEditableTextViewModel.read(ctx, buffer)
            val outCombo = RdEnumValuesModel.read(ctx, buffer)
            val outEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val appendToTuple = RdCheckBoxViewModel.read(ctx, buffer)
            val preview = RdCodePreviewPresentation.read(ctx, buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            val res = RdTransformParametersPresentation(
                parameters,
                inClassName,
                inEnabled,
                inCombo,
                outClassName,
                outCombo,
                outEnabled,
                appendToTuple,
                preview,
                title,
                description,
                continueEnabled,
                validationResult
            )
            // The written id is restored only after every part has been read and the instance
            // built.
            res.withId(id)
            return res
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTransformParametersPresentation) {
            value.rdid.write(buffer)
            RdSelectionCollection.write(ctx, buffer, value.parameters)
            RdEditableTextViewModel.write(ctx, buffer, value.inClassName)
            // The private backing property is written, since RdOptionalProperty.write takes the
            // concrete property rather than the IOptProperty view.
            RdOptionalProperty.write(ctx, buffer, value._inEnabled)
            RdEnumValuesModel.write(ctx, buffer, value.inCombo)
            RdEditableTextViewModel.write(ctx, buffer, value.outClassName)
            RdEnumValuesModel.write(ctx, buffer, value.outCombo)
            RdOptionalProperty.write(ctx, buffer, value._outEnabled)
            RdCheckBoxViewModel.write(ctx, buffer, value.appendToTuple)
            RdCodePreviewPresentation.write(ctx, buffer, value.preview)
            // title and description are inherited from AbstractPage and sit on the wire between
            // the preview and the base's reactive members.
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            // _continueEnabled and _validationResult belong to the base class. They are serialized
            // here but are not registered as children in this class.
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
    }

    //fields
    val inEnabled: IOptProperty<Boolean> get() = _inEnabled
    val outEnabled: IOptProperty<Boolean> get() = _outEnabled
    //initializer
    init {
        // Both enable flags get this setting in an init block that runs before the one registering
        // children, because Kotlin runs init blocks in declaration order. continueEnabled is not
        // changed here.
        _inEnabled.optimizeNested = true
        _outEnabled.optimizeNested = true
    }

    init {
        // Each child is registered under its field name, so the entries for inEnabled and
        // outEnabled point at the private backing properties behind the public views.
        bindableChildren.add("parameters" to parameters)
        bindableChildren.add("inClassName" to inClassName)
        bindableChildren.add("inEnabled" to _inEnabled)
        bindableChildren.add("inCombo" to inCombo)
        bindableChildren.add("outClassName" to outClassName)
        bindableChildren.add("outCombo" to outCombo)
        bindableChildren.add("outEnabled" to _outEnabled)
        bindableChildren.add("appendToTuple" to appendToTuple)
        bindableChildren.add("preview" to preview)
    }

    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdTransformParametersPresentation (")
        printer.indent {
            // Every field is printed, inherited ones included, one per line inside an indented
            // block closed by a parenthesis.
            print("parameters = "); parameters.print(printer); println()
            print("inClassName = "); inClassName.print(printer); println()
            print("inEnabled = "); _inEnabled.print(printer); println()
            print("inCombo = "); inCombo.print(printer); println()
            print("outClassName = "); outClassName.print(printer); println()
            print("outCombo = "); outCombo.print(printer); println()
            print("outEnabled = "); _outEnabled.print(printer); println()
            print("appendToTuple = "); appendToTuple.print(printer); println()
            print("preview = "); preview.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
