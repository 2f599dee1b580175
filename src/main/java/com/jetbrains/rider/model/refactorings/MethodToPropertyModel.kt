/*
 * Models a refactoring page with two fixed values, a flag and a label, and two optional reactive
 * values, a new name and a create-default flag. It also carries the title, description, continue
 * flag and validation signal that are passed on to AbstractPage. Callers use the public
 * constructor, which starts every property empty. The companion marshaller writes all fields to a
 * buffer and reads them back in the same order, rebuilding the object through the private
 * constructor. The init block registers the two reactive properties as named bindable children,
 * and print lists every field.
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
 * Takes ready-made property and signal instances so that read can hand in the ones it
 * deserialized; the last four arguments go straight to AbstractPage.
 */
class MethodToPropertyModel private constructor(
    private val _canBeDefault: Boolean,
    private val _labelText: String,
    private val _newName: RdOptionalProperty<String>,
    private val _createDefault: RdOptionalProperty<Boolean>,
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
     * Builds each optional property with the marshaller for its type (String for newName, Bool for
     * both flags) and the signal with RefactoringsValidationResult as its marshaller, so a new
     * model holds no values until one is set.
     */
    constructor(
        canBeDefault: Boolean,
        labelText: String,
        title: String,
        description: String
    ) : this(
        canBeDefault,
        labelText,
        RdOptionalProperty(FrameworkMarshallers.String),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        title,
        description,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(RefactoringsValidationResult)
    )

    val canBeDefault: Boolean get() = _canBeDefault

    val labelText: String get() = _labelText
    /**
     * Only the IOptProperty view is public; the backing RdOptionalProperty fields stay private and
     * are used directly only by the marshaller and print.
     */
    val newName: IOptProperty<String> get() = _newName
    val createDefault: IOptProperty<Boolean> get() = _createDefault

    init {
        _newName.optimizeNested = true
        _createDefault.optimizeNested = true

        // Registers only the two properties declared in this class under the names "newName" and
        // "createDefault"; this block does not add the continue flag or the validation signal.
        bindableChildren.add("newName" to _newName)
        bindableChildren.add("createDefault" to _createDefault)
    }

    companion object : IMarshaller<MethodToPropertyModel> {
        override val _type: Class<MethodToPropertyModel> = MethodToPropertyModel::class.java

        /**
         * Reads in exactly the order write produces: id, canBeDefault, labelText, newName,
         * createDefault, title, description, continueEnabled, validationResult. Swapping or
         * dropping any step would misread every field after it.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MethodToPropertyModel {
            val id = RdId.read(buffer)
            val canBeDefault = buffer.readBoolean()
            val labelText = buffer.readString()
            val newName = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val createDefault = RdOptionalProperty.read(
                ctx, buffer, FrameworkMarshallers.Bool
            )
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            val res = MethodToPropertyModel(
                canBeDefault,
                labelText,
                newName,
                createDefault,
                title,
                description,
                continueEnabled,
                validationResult
            )
            // Attaches the RdId read first to the rebuilt model, so it carries the same id that
            // write placed at the start of the buffer.
            return res.withId(id)
        }

        /**
         * A new field must be added at the same position here and in read, or the two sides fall
         * out of step.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MethodToPropertyModel) {
            value.rdid.write(buffer)
            buffer.writeBoolean(value.canBeDefault)
            buffer.writeString(value.labelText)
            RdOptionalProperty.write(ctx, buffer, value._newName)
            RdOptionalProperty.write(ctx, buffer, value._createDefault)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(
                ctx, buffer, value._validationResult
            )
        }
    }

    /**
     * Prints the fields in wire order, one per indented line, between "MethodToPropertyModel ("
     * and a closing parenthesis.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("MethodToPropertyModel (")
        printer.indent {
            print("canBeDefault = "); canBeDefault.print(printer); println()
            print("labelText = "); labelText.print(printer); println()
            print("newName = "); _newName.print(printer); println()
            print("createDefault = "); _createDefault.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }

}
