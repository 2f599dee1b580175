/*
 * Defines a synchronized model for an inline-parameter refactoring page. It combines fixed values
 * (the used usage text, the parameter list, language, title and description) with optional
 * reactive properties for the new parameter list, the preview text and the continue flag, plus a
 * validation-result signal. The companion marshaller writes the id and then every field in one
 * fixed order, and reads them back in that same order. It rebuilds the model through the private
 * constructor and reattaches the id. The init block registers the nested reactive parts as named
 * children, and print dumps the same fields for diagnostics.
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
import com.jetbrains.rider.model.RdLanguage
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * Takes already-built reactive parts so the marshaller can pass in the instances it deserialized
 * instead of fresh ones.
 */
class InlineParameterRdModel private constructor(
    val usedUsage: String,
    val parameterList: List<InlineParameterParameterModel>,
    private val _newParameterList: RdOptionalProperty<InlineParameterNewParameterList>,
    private val _previewText: RdOptionalProperty<String>,
    val language: RdLanguage,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {
    /**
     * Exposed as a settable optional property, so code outside the model can assign the new
     * parameter list.
     */
    val newParameterList: IOptProperty<InlineParameterNewParameterList> get() = _newParameterList
    /**
     * Exposed only as a view, so outside code can observe the preview text while only this model
     * assigns it through the backing property.
     */
    val previewText: IOptPropertyView<String> get() = _previewText

    /**
     * Builds empty optional properties and a new signal, using the String and Bool marshallers for
     * their values; the model's id is not set here.
     */
    constructor(usedUsage: String, parameterList: List<InlineParameterParameterModel> , language: RdLanguage, title: String, description: String)
        : this(usedUsage, parameterList, RdOptionalProperty(InlineParameterNewParameterList), RdOptionalProperty(FrameworkMarshallers.String),
                language, title, description, RdOptionalProperty(FrameworkMarshallers.Bool), RdSignal(RefactoringsValidationResult)
    )

    init {
        _previewText.optimizeNested = true

        // Registers each reactive part under the field name that print also uses, so the nested
        // parts are bound along with this model.
        bindableChildren.add("parameterList" to parameterList)
        bindableChildren.add("newParameterList" to _newParameterList)
        bindableChildren.add("previewText" to _previewText)
    }

    companion object : IMarshaller<InlineParameterRdModel> {
        override val _type: Class<InlineParameterRdModel> = InlineParameterRdModel::class.java

        /**
         * Field order must match write exactly: id, usedUsage, parameterList, newParameterList,
         * previewText, language, title, description, continueEnabled, validationResult. Swapping
         * any two reads garbles every field after them.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): InlineParameterRdModel  {
            val _id = RdId.read(buffer)
            val usedUsage = buffer.readString()
            val parameterList = buffer.readList { InlineParameterParameterModel.read(ctx, buffer) }
            val _newParameterList = RdOptionalProperty.read(ctx, buffer, InlineParameterNewParameterList)
            val _previewText = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val language = RdLanguage.read(ctx, buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            val res = InlineParameterRdModel(usedUsage, parameterList, _newParameterList, _previewText, language, title, description, _continueEnabled, _validationResult)
            // Reapplies the id read first, so the rebuilt model carries the same id that write
            // sent.
            res.withId(_id)
            return res
        }

        /**
         * Writes rdid before anything else, because read consumes the id as its first value.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: InlineParameterRdModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.usedUsage)
            buffer.writeList(value.parameterList) { v -> InlineParameterParameterModel.write(ctx, buffer, v) }
            RdOptionalProperty.write(ctx, buffer, value._newParameterList)
            RdOptionalProperty.write(ctx, buffer, value._previewText)
            RdLanguage.write(ctx, buffer, value.language)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
    }

    /**
     * Prints each field on its own indented line, wrapped in a header and a closing parenthesis.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("InlineParameterRdModel (")
        printer.indent {
            print("usedUsage = "); usedUsage.print(printer); println()
            print("parameterList = "); parameterList.print(printer); println()
            print("newParameterList = "); _newParameterList.print(printer); println()
            print("previewText = "); _previewText.print(printer); println()
            print("language = "); language.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
