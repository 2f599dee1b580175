/*
 * Describes a refactoring page for inlining a parameter, and converts it to and from a protocol
 * buffer. The page holds selectable parameters, optional suggestions, selectable usages and a code
 * preview. The public constructor creates the suggestions property empty, along with a new
 * continue-enabled property and validation signal. The companion's read instead restores all of
 * them from the buffer through the private constructor and reattaches the stored id. read and
 * write must keep the same field order, since nothing in the stream labels the fields. init
 * registers the four members declared here as bindable children, and print writes an indented dump
 * of all fields.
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

class RdInlineParameterPresentation private constructor(
    val parameters: RdSelectionCollection,
    private val _suggestions: RdOptionalProperty<RdSelectionCollection>,
    val usages: RdSelectionCollection,
    val preview: RdCodePreviewPresentation,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {

    /**
     * Suggestions are not an argument here: they start as an empty optional property typed to
     * RdSelectionCollection, so a locally created page has no suggestions until a value is set on
     * that property.
     */
    constructor(
        parameters: RdSelectionCollection,
        usages: RdSelectionCollection,
        preview: RdCodePreviewPresentation,
        title: String,
        description: String
    ) : this(
        parameters,
        RdOptionalProperty(RdSelectionCollection),
        usages,
        preview,
        title,
        description,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(RefactoringsValidationResult)
    )

    //companion

    companion object : IMarshaller<RdInlineParameterPresentation> {
        override val _type: Class<RdInlineParameterPresentation> = RdInlineParameterPresentation::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdInlineParameterPresentation {
            // Reading mirrors write step for step: id, parameters, suggestions, usages, preview,
            // title, description, continueEnabled, validationResult. A missing or swapped step
            // makes every later field decode from the wrong bytes.
            val id = RdId.read(buffer)
            val parameters = RdSelectionCollection.read(ctx, buffer)
            val _suggestions = RdOptionalProperty.read(ctx, buffer, RdSelectionCollection)
            val usages = RdSelectionCollection.read(ctx, buffer)
            val preview = RdCodePreviewPresentation.read(ctx, buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            return RdInlineParameterPresentation(
                    parameters,
                    _suggestions,
                    usages,
                    preview,
                    title,
                    description,
                    _continueEnabled,
                    _validationResult
            ).withId(id)
        }


        // Suggestions are written between parameters and usages. This matches their position in
        // read and in the private constructor, even though the public constructor omits them.
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdInlineParameterPresentation) {
            value.rdid.write(buffer)
            RdSelectionCollection.write(ctx, buffer, value.parameters)
            RdOptionalProperty.write(ctx, buffer, value._suggestions)
            RdSelectionCollection.write(ctx, buffer, value.usages)
            RdCodePreviewPresentation.write(ctx, buffer, value.preview)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }

    }

    //fields
    val suggestions: IOptProperty<RdSelectionCollection>
        get() = _suggestions

    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdInlineParameterPresentation (")
        printer.indent {
            print("parameters = "); parameters.print(printer); println()
            // Printed through the private _suggestions property, which is the same object the
            // public suggestions getter returns.
            print("suggestions = "); _suggestions.print(printer); println()
            print("usages = "); usages.print(printer); println()
            print("preview = "); preview.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }


    init {
        // Registration covers only the members declared in this class; title, description,
        // continueEnabled and validationResult are passed to AbstractPage instead.
        bindableChildren.add("parameters" to parameters)
        bindableChildren.add("suggestions" to _suggestions)
        bindableChildren.add("usages" to usages)
        bindableChildren.add("preview" to preview)
    }
}
