/*
 * Models a wizard page that wraps a radio-choice view model for deleting inheritors, together with
 * the title, description, continue-enabled flag and validation signal passed on to AbstractPage.
 * The companion marshaller writes the id, deleteInheritors, title, description, continueEnabled
 * and validationResult in that order, and read consumes them in the same order. Changing the order
 * on one side only would misread every later field. The public constructor creates a fresh
 * property and signal, while read uses the private constructor to keep the deserialized ones. The
 * init block registers deleteInheritors as a bindable child of the page.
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
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class SafeDeleteInheritorsPageModel private constructor(
    private val _deleteInheritors : RdPropertyToRadioViewModel,
    title : String,
    description : String,
    _continueEnabled : RdOptionalProperty<Boolean>,
    _validationResult : RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult)
{//companion

    /**
     * Serializer for the page. read and write must stay field-for-field symmetric because the
     * buffer carries no field names.
     */
    companion object : IMarshaller<SafeDeleteInheritorsPageModel> {
        override val _type: Class<SafeDeleteInheritorsPageModel> = SafeDeleteInheritorsPageModel::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SafeDeleteInheritorsPageModel  {
            // The id comes first because write emits rdid first. It is reapplied with withId after
            // construction so the rebuilt page keeps the sender's identity.
            val id = RdId.read(buffer)
            val deleteInheritors = RdPropertyToRadioViewModel.read(ctx, buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            // The private constructor is used so the property and signal just read from the buffer
            // are kept, instead of the fresh ones the public constructor would make.
            val res = SafeDeleteInheritorsPageModel(deleteInheritors, title, description, _continueEnabled, _validationResult)
            res.withId(id)
            return res
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SafeDeleteInheritorsPageModel)  {
            // Writing the id first mirrors the first step of read.
            value.rdid.write(buffer)
            RdPropertyToRadioViewModel.write(ctx, buffer, value.deleteInheritors)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }


    }
    //fields
    val deleteInheritors : RdPropertyToRadioViewModel get() = _deleteInheritors
    //initializer
    init {
        // The child is registered under the same name that print uses. This runs for instances
        // from both constructors.
        bindableChildren.add("deleteInheritors" to _deleteInheritors)
    }
    //secondary constructor
    constructor(
        deleteInheritors : RdPropertyToRadioViewModel,
        title : String,
        description : String
    ) : this(
        deleteInheritors,
        title,
        description,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(RefactoringsValidationResult)
    )

    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints a header line, then one indented name/value line per field, and closes with ")"
        // without a trailing newline.
        printer.println("SafeDeleteInheritorsPageModel (")
        printer.indent {
            print("deleteInheritors = "); _deleteInheritors.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
