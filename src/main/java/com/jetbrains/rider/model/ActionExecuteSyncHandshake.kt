/*
 * Handshake exchanged during action execution: two reactive signals carry
 * ActionExecuteSyncHandshakeResult values, result and backendResult. Both signals share the enum's
 * marshaller. The companion writes the id followed by result and then backendResult, and read
 * takes them back in the same order before reattaching the id. backendResult is exposed only as an
 * ISource, so holders can observe it but not fire it through this property, while result is a full
 * ISignal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

class ActionExecuteSyncHandshake private constructor(
    private val resultSignal: RdSignal<ActionExecuteSyncHandshakeResult>,
    private val backendResultSignal: RdSignal<ActionExecuteSyncHandshakeResult>
) : RdBindableBase() {
    /**
     * A fresh handshake gets two new signals that use the enum's marshaller for their payloads.
     */
    constructor() : this(
        RdSignal<ActionExecuteSyncHandshakeResult>(
            ActionExecuteSyncHandshakeResult.marshaller
        ),
        RdSignal<ActionExecuteSyncHandshakeResult>(
            ActionExecuteSyncHandshakeResult.marshaller
        )
    )

    val result: ISignal<ActionExecuteSyncHandshakeResult> get() = resultSignal
    val backendResult: ISource<ActionExecuteSyncHandshakeResult> get() = backendResultSignal

    companion object : IMarshaller<ActionExecuteSyncHandshake> {
        override val _type = ActionExecuteSyncHandshake::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ActionExecuteSyncHandshake  {
            val _id = RdId.read(buffer)
            // Read order must mirror write: result first, then backendResult.
            val result = RdSignal.read(ctx, buffer, ActionExecuteSyncHandshakeResult.marshaller)
            val backendResult = RdSignal.read(ctx, buffer, ActionExecuteSyncHandshakeResult.marshaller)
            return ActionExecuteSyncHandshake(result, backendResult).withId(_id) }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionExecuteSyncHandshake)  {
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value.resultSignal)
            RdSignal.write(ctx, buffer, value.backendResultSignal)
        }
    }

    init {
        // Registering both signals under their names lets them bind with the handshake.
        bindableChildren.add("result" to resultSignal)
        bindableChildren.add("backendResult" to backendResultSignal)
    }

    /**
     * Nests each signal's printout under its field name.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("ActionExecuteSyncHandshake (")
        printer.indent {
            print("result = "); resultSignal.print(printer); println()
            print("backendResult = "); backendResultSignal.print(printer); println()
        }
        printer.print(")")
    }
}
