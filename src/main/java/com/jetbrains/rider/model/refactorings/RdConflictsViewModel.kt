/*
 * Models a refactoring page that shows a collection of conflicts, built on AbstractPage.
 * AbstractPage receives the title, the description, the optional Boolean continueEnabled property
 * and the validation result signal. The conflicts collection is registered here as a named
 * bindable child. The public constructor creates a fresh property and signal, while the private
 * one lets the companion marshaller pass in those it has read. The marshaller writes the id,
 * conflicts, title, description, continueEnabled and validationResult, and read takes them back in
 * exactly that order before restoring the id.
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

class RdConflictsViewModel private constructor(
    val conflicts: RdSelectionCollection,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {
    //initializer
    init {
        bindableChildren.add("conflicts" to conflicts)
    }

    /**
     * Callers supply only the page content. continueEnabled starts empty with the Bool marshaller,
     * and the signal carries values through the RefactoringsValidationResult marshaller.
     */
    constructor(
        conflicts: RdSelectionCollection,
        title: String,
        description: String
    ) : this(
        conflicts,
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )

    //companion

    companion object : IMarshaller<RdConflictsViewModel> {
        override val _type: Class<RdConflictsViewModel> = RdConflictsViewModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdConflictsViewModel {
            val id = RdId.read(buffer)
            // Conflicts come right after the id and ahead of the page fields, matching write. Any
            // change to the order in one method must be made in the other too.
            val conflicts = RdSelectionCollection.read(ctx, buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            return RdConflictsViewModel(conflicts, title, description, continueEnabled, validationResult).withId(id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdConflictsViewModel) {
            value.rdid.write(buffer)
            RdSelectionCollection.write(ctx, buffer, value.conflicts)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            // The two reactive members are reached as value._continueEnabled and
            // value._validationResult, the names under which they were passed up to AbstractPage.
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }

    }


    override fun print(printer: PrettyPrinter) {
        printer.println("RdConflictsViewModel (")
        printer.indent {
            print("conflicts = "); conflicts.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
