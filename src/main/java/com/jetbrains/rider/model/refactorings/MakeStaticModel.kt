/*
 * Holds the state of a make-static refactoring page shared over the rd protocol: fixed flags and a
 * parameter list set at creation, plus the reactive properties newName and selectedOption, which
 * can change after binding. The companion marshaller writes the fields in a fixed order, and read
 * consumes them in that same order before restoring the sender's RdId. The public constructor
 * creates fresh empty properties and a signal. The private constructor lets read adopt the
 * deserialized ones instead. The init block registers the reactive children so they are bound
 * together with the page, and print renders every field for diagnostics.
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
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

class MakeStaticModel private constructor(
    val canUseParams: Boolean,
    val isNotAddingParametersSafe: Boolean,
    val canAddParameters: Boolean,
    val paramList: List<MakeStaticModelParamModel>,
    private val _newName: RdOptionalProperty<String>,
    private val _selectedOption: RdOptionalProperty<MakeStaticOption>,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult)
{
    /**
     * Exposes the backing property only as IOptProperty, so the Rd implementation type stays
     * private.
     */
    val newName: IOptProperty<String> get() = _newName
    val selectedOption: IOptProperty<MakeStaticOption> get() = _selectedOption

    init {
        _newName.optimizeNested = true
        _selectedOption.optimizeNested = true

        // Registers each child under its field name so that binding this page also binds the
        // parameter models and both properties. A child left out here would not take part in
        // binding.
        bindableChildren.add("paramList" to paramList)
        bindableChildren.add("newName" to _newName)
        bindableChildren.add("selectedOption" to _selectedOption)
    }

    /**
     * Used by the side that creates the page. The marshallers passed here (String,
     * MakeStaticOption.marshaller, Bool, RefactoringsValidationResult) are the same ones read
     * passes, so both sides encode values the same way.
     */
    constructor(canUseParams: Boolean, isNotAddingParametersSafe: Boolean, canAddParameters: Boolean, paramList: List<MakeStaticModelParamModel>, title: String, description: String) : this(
        canUseParams,
        isNotAddingParametersSafe,
        canAddParameters,
        paramList,
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<MakeStaticOption>(MakeStaticOption.marshaller),
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )


    companion object : IMarshaller<MakeStaticModel> {
        override val _type: Class<MakeStaticModel> = MakeStaticModel::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MakeStaticModel  {
            // The id comes first because write emits rdid first. Every later read must mirror the
            // write order exactly, or the following fields are decoded from the wrong bytes.
            val id = RdId.read(buffer)
            val canUseParams = buffer.readBoolean()
            val isNotAddingParametersSafe = buffer.readBoolean()
            val canAddParameters = buffer.readBoolean()
            // length-prefixed list of parameter models
            val paramListSize = buffer.readInt()
            // A negative count throws before the list is allocated. A count of 0 yields an empty
            // list, because the range 1..0 is empty.
            if (paramListSize < 0) throw NullPointerException("Length of array is negative: $paramListSize")
            val paramList = ArrayList<MakeStaticModelParamModel>(paramListSize)
            // For example, a count of 2 reads exactly two MakeStaticModelParamModel entries in
            // sequence, then moves on to newName.
            for (i in 1..paramListSize) paramList.add(MakeStaticModelParamModel.read(ctx, buffer))
            val newName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val selectedOption = RdOptionalProperty.read(ctx, buffer, MakeStaticOption.marshaller)
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            val res = MakeStaticModel(
                canUseParams,
                isNotAddingParametersSafe,
                canAddParameters,
                paramList,
                newName,
                selectedOption,
                title,
                description,
                _continueEnabled,
                _validationResult
            )
            // Gives the new instance the identity read from the buffer, so it matches the sender's
            // object rather than getting a fresh id.
            res.withId(id)
            return res
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MakeStaticModel)  {
            value.rdid.write(buffer)
            buffer.writeBoolean(value.canUseParams)
            buffer.writeBoolean(value.isNotAddingParametersSafe)
            buffer.writeBoolean(value.canAddParameters)
            // The size goes before the elements so that read knows how many parameter models
            // follow and can presize its list.
            buffer.writeInt(value.paramList.size)
            for (v in value.paramList) MakeStaticModelParamModel.write(ctx, buffer, v)
            RdOptionalProperty.write(ctx, buffer, value._newName)
            RdOptionalProperty.write(ctx, buffer, value._selectedOption)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }

    }
    /**
     * Output is the type name and an open parenthesis, then each field on its own indented line as
     * "name = value", then a closing parenthesis.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("MakeStaticModel (")
        printer.indent {
            print("canUseParams = "); canUseParams.print(printer); println()
            print("isNotAddingParametersSafe = "); isNotAddingParametersSafe.print(printer); println()
            print("canAddParameters = "); canAddParameters.print(printer); println()
            print("paramList = "); paramList.print(printer); println()
            print("newName = "); _newName.print(printer); println()
            print("selectedOption = "); _selectedOption.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
