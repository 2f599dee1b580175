/*
 * A bindable model that exposes one okClicked signal of type Unit. Its marshaller writes the
 * model's RdId and then the signal. read takes them back in that order, builds the model through
 * the private constructor and restores the id with withId. The init block registers the signal as
 * a bindable child so that it is bound along with the model.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class CustomInspectionScopeDialogArguments private constructor(
    private val _okClicked: RdSignal<Unit>
) : RdBindableBase() {
    companion object : IMarshaller<CustomInspectionScopeDialogArguments> {
        override val _type: Class<CustomInspectionScopeDialogArguments> = CustomInspectionScopeDialogArguments::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CustomInspectionScopeDialogArguments {
            val _id = RdId.read(buffer)
            val _okClicked = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            return CustomInspectionScopeDialogArguments(_okClicked).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CustomInspectionScopeDialogArguments) {
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._okClicked)
        }
    }

    /**
     * Exposes the signal as ISignal, which hides the RdSignal type from callers.
     */
    val okClicked: ISignal<Unit> get() = _okClicked

    init {
        bindableChildren.add("okClicked" to _okClicked)
    }

    /**
     * Creates a model with a fresh signal that uses the Void marshaller, matching the signal's
     * Unit type.
     */
    constructor() : this(RdSignal<Unit>(FrameworkMarshallers.Void))

    override fun print(printer: PrettyPrinter) {
        printer.println("CustomInspectionScopeDialogArguments (")
        printer.indent {
            print("okClicked = "); this@CustomInspectionScopeDialogArguments._okClicked.print(printer); println()
        }
        printer.print(")")
    }
}
