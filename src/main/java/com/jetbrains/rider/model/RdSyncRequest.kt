/*
 * Wraps a single signal that carries no payload, ready, inside a bindable object so it can be sent
 * across the protocol and fired there. The public no-argument constructor creates a fresh Void
 * signal, and read uses the private constructor to rebuild an instance from the wire.
 * Serialization writes the object's RdId followed by the signal, and read consumes them in that
 * order before applying the id.
 */
package com.jetbrains.rider.model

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

class RdSyncRequest private constructor(
    private val _ready: RdSignal<Unit>
) : RdBindableBase() {
    
    companion object : IMarshaller<RdSyncRequest> {
        override val _type: Class<RdSyncRequest> = RdSyncRequest::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdSyncRequest {
            val id = RdId.read(buffer)
            val ready = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val res = RdSyncRequest(ready)
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdSyncRequest)  {
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._ready)
        }
        
        
    }
    /**
     * Exposed as ISignal, so callers fire and observe it through the interface rather than through
     * the RdSignal itself.
     */
    val ready: ISignal<Unit> get() = _ready
    init {
        // Registers the signal as a bindable child named ready, so it is bound along with this
        // object.
        bindableChildren.add("ready" to _ready)
    }
    
    constructor(
    ) : this (
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    override fun print(printer: PrettyPrinter) {
        printer.println("RdSyncRequest (")
        printer.indent {
            print("ready = "); _ready.print(printer); println()
        }
        printer.print(")")
    }
}
