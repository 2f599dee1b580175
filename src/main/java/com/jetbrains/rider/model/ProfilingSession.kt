/*
 * Models one profiling session shared over rd: a fixed snapshot kind plus a Unit stop signal, an
 * optional status and an optional result string. The public constructor creates fresh members. The
 * marshaller reads them back through the private constructor and attaches the received RdId. The
 * init block registers all three reactive members as bindable children, so they bind together with
 * the session. Status is exposed only as a read-only view while result stays writable, and the
 * wire order is id, snapshot kind ordinal, stop, status, result.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IAsyncSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ProfilingSession private constructor(
    val snapshotKind: SnapshotKind,
    private val _stop: RdSignal<Unit>,
    private val _status: RdOptionalProperty<ProfilingSessionStatus>,
    private val _result: RdOptionalProperty<String>
) : RdBindableBase() {
    
    init {
        _status.setOptimizeNested(true)
        _result.setOptimizeNested(true)
        // Runs in init, so both freshly created and deserialized sessions get the async flag
        // before anything can bind them.
        _stop.async = true
        bindableChildren.add("stop" to _stop)
        bindableChildren.add("status" to _status)
        bindableChildren.add("result" to _result)
    }
    
    //constructor
    constructor(
        snapshotKind: SnapshotKind
    ) : this(
        snapshotKind,
        RdSignal(FrameworkMarshallers.Void),
        RdOptionalProperty(ProfilingSessionStatus.marshaller),
        RdOptionalProperty(FrameworkMarshallers.String)
    )
    
    val stop: IAsyncSignal<Unit> get() = _stop
    /**
     * The view type lets outside code observe status but not set it through this getter, while
     * result below is a full IOptProperty.
     */
    val status: IOptPropertyView<ProfilingSessionStatus> get() = _status
    val result: IOptProperty<String> get() = _result

    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ProfilingSession (")
        printer.indent {
            print("snapshotKind = "); snapshotKind.print(printer); println()
            print("stop = "); _stop.print(printer); println()
            print("status = "); _status.print(printer); println()
            print("result = "); _result.print(printer); println()
        }
        printer.print(")")
    }
    companion object : IMarshaller<ProfilingSession> {
        override val _type: Class<ProfilingSession> = ProfilingSession::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ProfilingSession  {
            val id = RdId.read(buffer)
            // The enum travels as its ordinal, so both sides must declare the SnapshotKind
            // constants in the same order; e.g. 1 selects the second constant, and an index past
            // the end throws ArrayIndexOutOfBoundsException.
            val snapshotKind =  SnapshotKind.values()[buffer.readInt()]
            val stop = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val status = RdOptionalProperty.read(ctx, buffer, ProfilingSessionStatus.marshaller)
            val result = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val res = ProfilingSession(
                snapshotKind,
                stop,
                status,
                result
            )
            // Attaches the id read at the start before the session is handed back.
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ProfilingSession)  {
            value.rdid.write(buffer)
            // Written as an int ordinal to match the readInt and index lookup in read.
            buffer.writeInt(value.snapshotKind.ordinal)
            RdSignal.write(ctx, buffer, value._stop)
            RdOptionalProperty.write(ctx, buffer, value._status)
            RdOptionalProperty.write(ctx, buffer, value._result)
        }
        
        
    }
}
