/*
 * Models a refactoring page that holds a selection collection of project files, plus a title, a
 * description, a continue-enabled flag and a validation-result signal passed up to AbstractPage.
 * The companion marshaller writes the page's RdId, then the collection, the two strings, the
 * property and the signal, and reads them back in that same order. The public constructor creates
 * a fresh property and signal. The init block registers the collection as a bindable child, so it
 * is bound together with the page.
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

/**
 * Private because it accepts an already built property and signal, which only the marshaller's
 * read has when it rebuilds a page from the buffer.
 */
class RdAdjustNamespacesViewModel private constructor(
    val projectFilesWithProblems: RdSelectionCollection,
    title: String,
    description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {
    //companion

    companion object : IMarshaller<RdAdjustNamespacesViewModel> {
        override val _type: Class<RdAdjustNamespacesViewModel> = RdAdjustNamespacesViewModel::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAdjustNamespacesViewModel  {
            // The id comes first because write emits it first; withId attaches it to the new page,
            // so the copy on the other side keeps the sender's identity.
            val id = RdId.read(buffer)
            val projectFilesWithProblems = RdSelectionCollection.read(ctx, buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            // The Bool marshaller here has to match the one the public constructor uses, or the
            // flag's values will not decode the same way on both sides.
            val continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            return RdAdjustNamespacesViewModel(projectFilesWithProblems, title, description, continueEnabled, validationResult).withId(id)
        }


        /**
         * This order has to mirror read step by step. Title and description are both plain
         * strings, so swapping them would still decode without error but would swap their text.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAdjustNamespacesViewModel)  {
            value.rdid.write(buffer)
            RdSelectionCollection.write(ctx, buffer, value.projectFilesWithProblems)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }
    }
    //secondary constructor
    constructor(
        projectFilesWithProblems: RdSelectionCollection,
        title: String,
        description: String): this(
        projectFilesWithProblems,
        title,
        description,
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<RefactoringsValidationResult>(RefactoringsValidationResult)
    )
//init
    init {
        // Only the collection is added as a child. Title and description are plain strings, and
        // the property and signal are passed to AbstractPage instead.
        bindableChildren.add("projectFilesWithProblems" to projectFilesWithProblems)
    }
//pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints each member on its own indented line. The property and signal appear under their
        // names without the leading underscore.
        printer.println("RdAdjustNamespacesViewModel (")
        printer.indent {
            print("projectFilesWithProblems = "); projectFilesWithProblems.print(printer); println()
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
