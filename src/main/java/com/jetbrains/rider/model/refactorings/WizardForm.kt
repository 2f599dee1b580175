/*
 * Models a refactoring wizard as a bindable object shared over the rd protocol. It has four Unit
 * signals for user actions and lifecycle events, nullable properties for the running task and the
 * current page, an optional property for whether going back is allowed, and a pump signal. The
 * companion marshaller writes the id and then every child in a fixed order, and reads them back in
 * that same order to rebuild a form with the sender's id. The init blocks register each child
 * under a name, so binding the form binds all of them. Public getters expose the private reactive
 * fields through narrower interfaces.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.Polymorphic
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.model.RdCancelableProgress
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

class WizardForm private constructor(
    private val _continueClicked: RdSignal<Unit>,
    private val _backClicked: RdSignal<Unit>,
    private val _formClosed: RdSignal<Unit>,
    private val _activated: RdSignal<Unit>,
    private val _executeTask: RdProperty<RdCancelableProgress?>,
    private val _page: RdProperty<AbstractPage?>,
    private val _hasBack: RdOptionalProperty<Boolean>,
    private val _pumpUi: RdSignal<Unit>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<WizardForm> {
        /**
         * Tells the framework which runtime class this marshaller reads and writes.
         */
        override val _type: Class<WizardForm> = WizardForm::class.java

        // A leading boolean flag tells whether a value follows
        private val __RdCancelableProgressNullableSerializer: ISerializer<RdCancelableProgress?> =
            object : ISerializer<RdCancelableProgress?> {
                // When the flag is false, this returns null and reads no further bytes, so the
                // next field starts right after the flag.
                override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCancelableProgress? {
                    return if (!buffer.readBoolean()) null else RdCancelableProgress.read(ctx, buffer)
                }

                override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCancelableProgress?) {
                    // writeNullable writes the presence flag and calls the lambda only for a
                    // non-null value, which mirrors read above.
                    buffer.writeNullable(value) { elem -> RdCancelableProgress.write(ctx, buffer, elem) }
                }
            }

        /**
         * Wraps a Polymorphic serializer, so the wire carries whichever AbstractPage subtype the
         * value has, not one fixed type. A null page uses the same leading-flag scheme as the
         * progress serializer.
         */
        private val __AbstractPageNullableSerializer: ISerializer<AbstractPage?> =
            Polymorphic<AbstractPage>().let { serializer ->
                object : ISerializer<AbstractPage?> {
                    override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AbstractPage? {
                        // The flag is consumed here before the polymorphic payload is read, so a
                        // false flag yields null without touching it.
                        return if (!buffer.readBoolean()) null else serializer.read(ctx, buffer)
                    }

                    override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AbstractPage?) {
                        buffer.writeNullable(value) { elem -> serializer.write(ctx, buffer, elem) }
                    }
                }
            }
        
        /**
         * Read must consume fields in exactly the order write emits them: id, the four signals,
         * executeTask, page, hasBack, then pumpUi. Reordering either side would misread every
         * later field.
         */
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): WizardForm  {
            val id = RdId.read(buffer)
            val continueClicked = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val backClicked = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val formClosed = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val activated = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val executeTask = RdProperty.read(ctx, buffer, __RdCancelableProgressNullableSerializer)
            val page = RdProperty.read(ctx, buffer, __AbstractPageNullableSerializer)
            // hasBack uses the Bool marshaller inside an optional property, so it can stay unset
            // and not just false.
            val hasBack = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val pumpUi = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // withId stamps the rebuilt form with the id read first, so both ends refer to the
            // same object.
            return WizardForm(continueClicked, backClicked, formClosed, activated, executeTask, page, hasBack, pumpUi).withId(id)
        }
        
        /**
         * The rdid goes first so that read can take the id before any child.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: WizardForm)  {
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._continueClicked)
            RdSignal.write(ctx, buffer, value._backClicked)
            RdSignal.write(ctx, buffer, value._formClosed)
            RdSignal.write(ctx, buffer, value._activated)
            RdProperty.write(ctx, buffer, value._executeTask)
            RdProperty.write(ctx, buffer, value._page)
            RdOptionalProperty.write(ctx, buffer, value._hasBack)
            RdSignal.write(ctx, buffer, value._pumpUi)
        }
        
        
    }
    //fields
    val continueClicked : ISignal<Unit> get() = _continueClicked
    val backClicked : ISignal<Unit> get() = _backClicked
    val formClosed : ISignal<Unit> get() = _formClosed
    val activated : ISignal<Unit> get() = _activated
    /**
     * executeTask and page are exposed as full IProperty, so callers can set them.
     */
    val executeTask : IProperty<RdCancelableProgress?> get() = _executeTask
    val page : IProperty<AbstractPage?> get() = _page
    /**
     * hasBack is exposed only as a view, so callers through this getter can observe it but not
     * assign it.
     */
    val hasBack : IOptPropertyView<Boolean> get() = _hasBack
    /**
     * pumpUi is exposed as ISource rather than ISignal, so callers through this getter can
     * subscribe but not fire it.
     */
    val pumpUi : ISource<Unit> get() = _pumpUi
    //initializer
    init {
        // Kotlin runs init blocks in declaration order, so this flag is set on hasBack before the
        // children are registered below.
        _hasBack.optimizeNested = true
    }
    
    /**
     * Registering each child by name ties its binding to the form's binding. A child left out of
     * this list would stay unbound when the form is bound.
     */
    init {
        bindableChildren.add("continueClicked" to _continueClicked)
        bindableChildren.add("backClicked" to _backClicked)
        bindableChildren.add("formClosed" to _formClosed)
        bindableChildren.add("activated" to _activated)
        bindableChildren.add("executeTask" to _executeTask)
        bindableChildren.add("page" to _page)
        bindableChildren.add("hasBack" to _hasBack)
        bindableChildren.add("pumpUi" to _pumpUi)
    }
    
    //secondary constructor
    constructor() : this(
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdProperty<RdCancelableProgress?>(null, __RdCancelableProgressNullableSerializer),
        RdProperty<AbstractPage?>(null, __AbstractPageNullableSerializer),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints each child on its own indented line in the same order as the wire format, then
        // closes with a parenthesis.
        printer.println("WizardForm (")
        printer.indent {
            print("continueClicked = "); _continueClicked.print(printer); println()
            print("backClicked = "); _backClicked.print(printer); println()
            print("formClosed = "); _formClosed.print(printer); println()
            print("activated = "); _activated.print(printer); println()
            print("executeTask = "); _executeTask.print(printer); println()
            print("page = "); _page.print(printer); println()
            print("hasBack = "); _hasBack.print(printer); println()
            print("pumpUi = "); _pumpUi.print(printer); println()
        }
        printer.print(")")
    }
}
