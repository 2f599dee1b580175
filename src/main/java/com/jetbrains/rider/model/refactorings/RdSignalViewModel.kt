/*
 * Models a labelled clickable item that can travel over the protocol: a fixed description string
 * plus a click signal that carries no payload. The companion marshaller writes the id, the
 * description and the signal in that order and reads them back in the same order. It rebuilds the
 * object through the private constructor, so the deserialized signal is reused rather than
 * replaced by a fresh one. The signal is registered as a bindable child at construction, and
 * outside code sees it only through the read-only ISignal view.
 */
package com.jetbrains.rider.model.refactorings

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

class RdSignalViewModel private constructor(
    val description: String,
    private val _click: RdSignal<Unit>
) : RdBindableBase() {
    /**
     * Public entry point for new instances; it creates a fresh signal whose Void marshaller sends
     * no data with each click.
     */
    constructor(
        description: String
    ) : this(
        description,
        RdSignal(FrameworkMarshallers.Void)
    )

    //companion

    companion object : IMarshaller<RdSignalViewModel> {
        override val _type: Class<RdSignalViewModel> = RdSignalViewModel::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSignalViewModel {
            val id = RdId.read(buffer)
            val description = buffer.readString()
            // The signal is read after the description because write emits it last. Swapping
            // either side alone would misread the buffer.
            val click = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val res = RdSignalViewModel(
                description,
                click
            )
            // The written id is applied once the object is built, so the rebuilt instance keeps
            // the identity it was serialized with.
            res.withId(id)
            return res
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSignalViewModel) {
            value.rdid.write(buffer)
            buffer.writeString(value.description)
            RdSignal.write(ctx, buffer, value._click)
        }
    }

    //fields
    val click: ISignal<Unit> get() = _click
    //initializer
    init {
        bindableChildren.add("click" to _click)
    }

    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdSignalViewModel (")
        printer.indent {
            print("description = "); description.print(printer); println()
            print("click = "); _click.print(printer); println()
        }
        printer.print(")")
    }
}
