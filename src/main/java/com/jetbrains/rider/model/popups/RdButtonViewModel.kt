/*
 * Defines a bindable button view model that carries a tooltip, a shortcut, an optional icon and an
 * execute signal. Its companion marshaller writes and reads these fields in one fixed order. The
 * public constructor creates a fresh signal, while deserialization rebuilds the signal and the
 * RdId from the buffer. In both cases the init block registers the signal as the bindable child
 * named execute.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.model.Icon
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdButtonViewModel private constructor(
    val tooltip: String,
    val shortcut: String,
    val icon: Icon?,
    private val _execute: RdSignal<Unit>
) : RdBindableBase() {
    companion object : IMarshaller<RdButtonViewModel> {
        override val _type: Class<RdButtonViewModel> = RdButtonViewModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdButtonViewModel {
            val _id = RdId.read(buffer)
            val tooltip = buffer.readString()
            val shortcut = buffer.readString()
            // A boolean flag comes before the icon: false means null and nothing more is read,
            // while true means a polymorphic Icon follows.
            val icon = if (buffer.readBoolean()) ctx.serializers.readPolymorphic<Icon>(ctx, buffer) else null
            val _execute = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // withId reapplies the RdId that was read first, so the rebuilt object keeps the
            // identifier that write emitted.
            return RdButtonViewModel(tooltip, shortcut, icon, _execute).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdButtonViewModel) {
            value.rdid.write(buffer)
            buffer.writeString(value.tooltip)
            buffer.writeString(value.shortcut)
            if (value.icon == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); ctx.serializers.writePolymorphic(ctx, buffer, value.icon) }
            RdSignal.write(ctx, buffer, value._execute)
        }
    }
    /**
     * Public view of the private signal, typed as the ISignal interface.
     */
    val execute: ISignal<Unit> get() = _execute

    init {
        bindableChildren.add("execute" to _execute)
    }

    /**
     * The signal uses the Void marshaller because its Unit payload carries no data.
     */
    constructor(tooltip: String, shortcut: String, icon: Icon?) : this(
        tooltip,
        shortcut,
        icon,
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )

    override fun print(printer: PrettyPrinter) {
        printer.println("RdButtonViewModel (")
        printer.indent {
            print("tooltip = "); this@RdButtonViewModel.tooltip.print(printer); println()
            print("shortcut = "); this@RdButtonViewModel.shortcut.print(printer); println()
            print("icon = "); this@RdButtonViewModel.icon.print(printer); println()
            print("execute = "); this@RdButtonViewModel._execute.print(printer); println()
        }
        printer.print(")")
    }
}
