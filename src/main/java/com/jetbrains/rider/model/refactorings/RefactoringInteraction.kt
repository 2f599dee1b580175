/*
 * Models a refactoring interaction shared over the rd protocol: a fixed title, an optional wizard
 * form property and a signal carrying OK message boxes. The companion marshaller writes the entity
 * id, then the form property, the title and the signal, and reads them back in that same order to
 * rebuild the object with its original id. Both reactive members are registered as bindable
 * children so they bind with the parent.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RefactoringInteraction private constructor(
    private val _wizardForm: RdOptionalProperty<WizardForm>,
    val title: String,
    private val _message: RdSignal<MessageBoxOK>
 ) : RdBindableBase() {
    companion object : IMarshaller<RefactoringInteraction> {
        override val _type: Class<RefactoringInteraction> = RefactoringInteraction::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RefactoringInteraction  {
            val id = RdId.read(buffer)
            val wizardForm = RdOptionalProperty.read(ctx, buffer, WizardForm)
            val title = buffer.readString()
            val message = RdSignal.read(ctx, buffer, MessageBoxOK)
            // The id read first is attached here so both sides refer to the same entity.
            return RefactoringInteraction(wizardForm, title, message).withId(id)
        }

        /**
         * Field order here must match read exactly (id, wizard form, title, message), or the
         * reader will decode the wrong values.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RefactoringInteraction)  {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._wizardForm)
            buffer.writeString(value.title)
            RdSignal.write(ctx, buffer, value._message)
        }
    }
    //fields
    val wizardForm: IOptProperty<WizardForm> get() = _wizardForm
    /**
     * Exposed as ISource so callers can only listen, while firing stays with the private signal.
     */
    val message: ISource<MessageBoxOK> get() = _message
    //initializer
    init {
        // Registering the reactive members as named children lets the base class bind them along
        // with this object.
        bindableChildren.add("wizardForm" to _wizardForm)
        bindableChildren.add("message" to _message)
    }

    //secondary constructor
    constructor(
        title: String
    ) : this(
        RdOptionalProperty(WizardForm),
        title,
        RdSignal(MessageBoxOK)
    )


    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RefactoringInteraction (")
        printer.indent {
            print("wizardForm = "); _wizardForm.print(printer); println()
            print("title = "); title.print(printer); println()
            print("message = "); _message.print(printer); println()
        }
        printer.print(")")
    }
}
