/*
 * Defines a page that holds only a title and description, plus the continue-enabled property and
 * validation signal that every AbstractPage carries, and serializes it. The public constructor
 * creates fresh reactive members. The companion marshaller writes the id, title, description,
 * property and signal in that order, and read takes them back in the same order to rebuild the
 * page through the private constructor. print writes the four members as an indented block for
 * debugging.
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

class EmptyPage private constructor(
    title: String, description: String,
    _continueEnabled: RdOptionalProperty<Boolean>,
    _validationResult: RdSignal<RefactoringsValidationResult>
) : AbstractPage(title, description, _continueEnabled, _validationResult) {

    /**
     * Creates new members: an optional boolean property and a signal that carries
     * RefactoringsValidationResult values, each with its own marshaller.
     */
    constructor(title: String, description: String) : this(
            title, description,
            RdOptionalProperty(FrameworkMarshallers.Bool),
            RdSignal(RefactoringsValidationResult)
    )

    //companion
    companion object : IMarshaller<EmptyPage> {
        override val _type: Class<EmptyPage> = EmptyPage::class.java

         @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): EmptyPage  {
            // Fields must be read in exactly the order write emits them; swapping any two steps
            // would misalign every later read.
            val rdid = RdId.read(buffer)
            val title = buffer.readString()
            val description = buffer.readString()
            val _continueEnabled = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _validationResult = RdSignal.read(ctx, buffer, RefactoringsValidationResult)
            val res = EmptyPage(title, description, _continueEnabled, _validationResult)
            // withId attaches the id read first, so the rebuilt page keeps the id the writer sent.
            return res.withId(rdid)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: EmptyPage)  {
            value.rdid.write(buffer)
            buffer.writeString(value.title)
            buffer.writeString(value.description)
            RdOptionalProperty.write(ctx, buffer, value._continueEnabled)
            RdSignal.write(ctx, buffer, value._validationResult)
        }


    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("EmptyPage (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("description = "); description.print(printer); println()
            print("continueEnabled = "); _continueEnabled.print(printer); println()
            print("validationResult = "); _validationResult.print(printer); println()
        }
        printer.print(")")
    }
}
