/*
 * Defines the extract-method page model for the rd protocol. It holds three capability flags, a
 * collection of local-function placements and an optional kind, alongside the title, description,
 * continue-enabled flag and validation signal passed to AbstractPage. The companion marshaller
 * writes these fields in one fixed order and reads them back in that same order, then attaches the
 * id read from the stream. The init block registers the placements and kind as named bindable
 * children.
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
 * The primary constructor is private, so outside code either uses the public constructor, which
 * creates fresh reactive members, or gets an instance from the marshaller with members already
 * decoded.
 */
class ExtractMethodKindModel private constructor(
    val canExtractProperty: Boolean,
    val canExtractChainedConstructor: Boolean,
    val canExtractLocalFunction: Boolean,
    val localFunctionPlacements: RdSelectionCollection,
    private val _kind: RdOptionalProperty<ExtractMethodKind>,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult)
{
    companion object : IMarshaller<ExtractMethodKindModel> {
        override val _type: Class<ExtractMethodKindModel> = ExtractMethodKindModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExtractMethodKindModel  {
            // The id comes first and every later field must follow the exact order used in write;
            // swapping any two reads would misalign the rest of the buffer.
            val id = RdId.read(buffer)
            val canExtractProperty = buffer.readBoolean()
            val canExtractChainedConstructor = buffer.readBoolean()
            val canExtractLocalFunction = buffer.readBoolean()
            val localFunctionPlacements = RdSelectionCollection.read(ctx, buffer)
            // Kind values go through ExtractMethodKind.marshaller, the same marshaller the public
            // constructor gives its new property, so both ways of building the model encode kind
            // alike.
            val kind = RdOptionalProperty.read(ctx, buffer, ExtractMethodKind.marshaller)
            val title = buffer.readString()
            val description = buffer.readString()
            // The continue-enabled flag is decoded with the framework Bool marshaller, matching
            // the property the public constructor creates.
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            val res = ExtractMethodKindModel(
                canExtractProperty,
                canExtractChainedConstructor,
                canExtractLocalFunction,
                localFunctionPlacements,
                kind,
                title,
                description,
                continueEnabled,
                validationResult
            )
            // The id from the stream is attached only after construction, so the rebuilt model
            // carries the sender's id.
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExtractMethodKindModel)  {
            // Order mirrors read: id, three booleans, placements, kind, title, description,
            // continueEnabled, validationResult.
            value.rdid.write(buffer)
            buffer.writeBoolean(value.canExtractProperty)
            buffer.writeBoolean(value.canExtractChainedConstructor)
            buffer.writeBoolean(value.canExtractLocalFunction)
            RdSelectionCollection.write(ctx, buffer, value.localFunctionPlacements)
            RdOptionalProperty.write(ctx, buffer, value._kind)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
        
        
    }
    /**
     * Builds a new model with an unset kind, an unset continue-enabled flag and a new validation
     * signal.
     */
    constructor (
        canExtractProperty: Boolean,
        canExtractChainedConstructor: Boolean,
        canExtractLocalFunction: Boolean,
        localFunctionPlacements: RdSelectionCollection,
        title: String,
        description: String
    ) : this (
        canExtractProperty,
        canExtractChainedConstructor,
        canExtractLocalFunction,
        localFunctionPlacements,

        RdOptionalProperty<ExtractMethodKind>(ExtractMethodKind.marshaller),
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
        )
    /**
     * Prints every field, including the reactive members, one per line inside an indented block
     * that ends with a closing parenthesis.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("ExtractMethodKindModel (")
        printer.indent {
            print("canExtractProperty = "); canExtractProperty.print(printer); println()
            print("canExtractChainedConstructor = "); canExtractChainedConstructor.print(printer); println()
            print("canExtractLocalFunction = "); canExtractLocalFunction.print(printer); println()
            print("localFunctionPlacements = "); localFunctionPlacements.print(printer); println()
            print("kind = "); _kind.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * Returns _kind itself typed as IOptProperty, so callers see the same property without the
     * RdOptionalProperty type.
     */
    val kind: IOptProperty<ExtractMethodKind> get() = _kind


    init {
        // optimizeNested is switched on for kind alone and is set here in init.
        _kind.optimizeNested = true
        // Registration happens in init, so the placements and kind are listed as children under
        // these names for both constructors.
        bindableChildren.add("localFunctionPlacements" to localFunctionPlacements)
        bindableChildren.add("kind" to _kind)
    }
}
