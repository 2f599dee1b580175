/*
 * Describes a refactoring wizard page where the user picks elements to make public, and converts
 * it to and from a protocol buffer. The public constructor creates a new continue-enabled property
 * and validation signal. The companion's read instead rebuilds them from the buffer through the
 * private constructor and reattaches the stored id. write and read must visit the fields in
 * exactly the same order, because the buffer carries no field names. The init block registers the
 * selection collection as a bindable child, and print writes an indented dump of every field.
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

class RdFixAccessRightsViewModel private constructor(
    val elementsToMakePublic: RdSelectionCollection,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {

    /**
     * Used when a page is created locally: continueEnabled starts as an empty optional Boolean
     * property, and validationResult is a new signal carrying RefactoringsValidationResult values.
     */
    constructor(
        elementsToMakePublic: RdSelectionCollection,
        title: String,
        description: String
    ) : this(
        elementsToMakePublic,
        title,
        description,
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdSignal(RefactoringsValidationResult)
    )

    //companion

    companion object : IMarshaller<RdFixAccessRightsViewModel> {
        override val _type: Class<RdFixAccessRightsViewModel> = RdFixAccessRightsViewModel::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdFixAccessRightsViewModel {
            // The id is read first because write puts rdid first; withId below attaches it to the
            // rebuilt object.
            val id = RdId.read(buffer)
            val elementsToMakePublic = RdSelectionCollection.read(ctx, buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            return RdFixAccessRightsViewModel(elementsToMakePublic, title, description, _continueEnabled, _validationResult).withId(id)
        }


        // The step order here is the wire format: id, selection collection, title, description,
        // continueEnabled, validationResult. Reordering one step without changing read the same
        // way shifts every later read.
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdFixAccessRightsViewModel) {
            value.rdid.write(buffer)
            RdSelectionCollection.write(ctx, buffer, value.elementsToMakePublic)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }

    }


    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdFixAccessRightsViewModel (")
        printer.indent {
            print("elementsToMakePublic = "); elementsToMakePublic.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }


    init {
        // Only the selection collection is registered here; the continue-enabled property and
        // validation signal are passed to AbstractPage instead.
        bindableChildren.add("elementsToMakePublic" to elementsToMakePublic)
    }
}
