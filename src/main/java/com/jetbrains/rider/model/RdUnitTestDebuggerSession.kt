/*
 * Models one unit-test debugger session as a bindable object holding a start descriptor, an
 * optional process id, a terminate signal that carries a boolean, and a terminated signal with no
 * payload. The companion marshaller writes the model id, the descriptor and the three reactive
 * members in one fixed order. It reads them back in that same order and rebuilds the object
 * through the private constructor. Both constructors run the init blocks, so the pid setting and
 * the child registration apply to new and deserialized sessions alike.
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
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

class RdUnitTestDebuggerSession private constructor(
    val sessionStartDescriptor: RdUnitTestDebuggerSessionStartDescriptor,
    private val _pid : RdOptionalProperty<Int>,
    private val _terminate : RdSignal<Boolean>,
    private val _terminated : RdSignal<Unit>
) : RdBindableBase() {
    //constructor
    constructor(
        sessionStartDescriptor: RdUnitTestDebuggerSessionStartDescriptor
    ) : this(
        sessionStartDescriptor,
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdSignal<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )


    //companion

    companion object : IMarshaller<RdUnitTestDebuggerSession> {
        override val _type: Class<RdUnitTestDebuggerSession> = RdUnitTestDebuggerSession::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestDebuggerSession  {
            // The id is read first because write emits rdid before any field; if either side
            // changed its order, every later read would consume the wrong bytes.
            val id = RdId.read(buffer)
            val sessionStartDescriptor = RdUnitTestDebuggerSessionStartDescriptor.read(ctx, buffer)
            val _pid = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _terminate = RdSignal.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _terminated = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // Builds the object from the deserialized property and signals, because the public
            // constructor would create fresh empty ones, then attaches the id from the buffer with
            // withId.
            val res = RdUnitTestDebuggerSession(sessionStartDescriptor, _pid, _terminate, _terminated)
            return res.withId(id)
        }


        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestDebuggerSession)  {
            value.rdid.write(buffer)
            RdUnitTestDebuggerSessionStartDescriptor.write(ctx, buffer, value.sessionStartDescriptor)
            RdOptionalProperty.write(ctx, buffer, value._pid)
            RdSignal.write(ctx, buffer, value._terminate)
            RdSignal.write(ctx, buffer, value._terminated)
        }


    }
    //fields
    val pid: IOptProperty<Int> get() = _pid
    val terminate: ISource<Boolean> get() = _terminate
    val terminated: ISignal<Unit> get() = _terminated
    //initializer
    init {
        // This is set in an init block, not where the property is created, so it holds for
        // instances built by read as well as by the public constructor.
        _pid.optimizeNested = true
    }

    init {
        // The string keys name each child of the session; all three reactive members are
        // registered, but the plain descriptor is not.
        bindableChildren.add("pid" to _pid)
        bindableChildren.add("terminate" to _terminate)
        bindableChildren.add("terminated" to _terminated)
    }

    //equals trait
    //equals is not implemented
    //hash code trait
    //hash code is not implemented
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUnitTestDebuggerSession (")
        printer.indent {
            print("sessionStartDescriptor = "); sessionStartDescriptor.print(printer); println()
            print("pid = "); _pid.print(printer); println()
            print("terminate = "); _terminate.print(printer); println()
            print("terminated = "); _terminated.print(printer); println()
        }
        printer.print(")")
    }
}
