/*
 * Models a refactoring page with one optional reactive flag, doRemove, along with the title,
 * description, continue flag and validation signal that are passed on to AbstractPage. The public
 * constructor starts with an empty flag and a fresh signal. The companion marshaller writes the id
 * and every field to a buffer, and read rebuilds them in the same order through the private
 * constructor. The init block registers doRemove as a named bindable child, and print lists all
 * fields.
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
 * Accepts ready-made property and signal instances so that read can pass in the deserialized ones;
 * the last four arguments go to AbstractPage.
 */
class MoveFileRemoveEmptyFileModel private constructor(
    private val _doRemove: RdOptionalProperty<Boolean>,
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
     * Creates Bool properties for doRemove and the continue flag, and a signal using
     * RefactoringsValidationResult as its marshaller, so no value is set at first.
     */
    constructor(
        title: String,
        description: String
    ) : this(
        RdOptionalProperty(FrameworkMarshallers.Bool),
        title,
        description,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(RefactoringsValidationResult)
    )

    val doRemove: IOptProperty<Boolean> get() = _doRemove

    init {
        _doRemove.optimizeNested = true

        // Only doRemove is registered here, under the name "doRemove"; the inherited continue flag
        // and validation signal are not added in this block.
        bindableChildren.add("doRemove" to _doRemove)
    }

    companion object : IMarshaller<MoveFileRemoveEmptyFileModel> {
        override val _type: Class<MoveFileRemoveEmptyFileModel> = MoveFileRemoveEmptyFileModel::class.java

        /**
         * The order is id, doRemove, title, description, continueEnabled, validationResult, and it
         * must match write step for step.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MoveFileRemoveEmptyFileModel {
            val id = RdId.read(buffer)
            val doRemove = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            val res = MoveFileRemoveEmptyFileModel(
                doRemove,
                title,
                description,
                continueEnabled,
                validationResult
            )
            // Gives the new instance the RdId that was read first from the buffer.
            return res.withId(id)
        }

        /**
         * Writes the id first, then the fields in the order read expects them.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MoveFileRemoveEmptyFileModel) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._doRemove)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
    }

    /**
     * Prints every field in wire order inside "MoveFileRemoveEmptyFileModel (" and a closing
     * parenthesis.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("MoveFileRemoveEmptyFileModel (")
        printer.indent {
            print("doRemove = "); _doRemove.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }

}
