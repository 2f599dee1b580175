/*
 * Models a memory-usage indicator with three bound children: an optional on/off flag, an optional
 * memory-usage snapshot and a payload-free signal named gcCollect. The companion writes the id and
 * then the flag, the state and the signal, and read consumes them in that same order before
 * restoring the id. Unlike RdMarkupModel, neither direction creates an interning context or stores
 * a serialization context. The init block registers the children under fixed names and sets
 * optimizeNested on the flag only.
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
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Used by read to inject deserialized children; the public constructor below supplies new ones.
 */
class RdMemoryUsageIndicator private constructor(
    private val _isEnable: RdOptionalProperty<Boolean>,
    private val _state: RdOptionalProperty<RdMemoryUsageState>,
    private val _gcCollect: RdSignal<Unit>
) : RdBindableBase() {
    /**
     * Pairs each child with its marshaller: Bool for the flag, the RdMemoryUsageState companion
     * for the state, and Void for the signal.
     */
    constructor(
    ) : this(
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<RdMemoryUsageState>(RdMemoryUsageState),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )

    //companion

    companion object : IMarshaller<RdMemoryUsageIndicator> {
        override val _type: Class<RdMemoryUsageIndicator> = RdMemoryUsageIndicator::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMemoryUsageIndicator  {
            // The order of these reads must stay identical to the order of the writes in write.
            val id = RdId.read(buffer)
            val isEnable = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val state = RdOptionalProperty.read(ctx, buffer, RdMemoryUsageState)
            val gcCollect = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val res = RdMemoryUsageIndicator(
                isEnable,
                state,
                gcCollect
            )
            // Restores the id that was read before the children.
            return res.withId(id)
        }


        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMemoryUsageIndicator)  {
            // The id goes first so that read can take it before any child.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._isEnable)
            RdOptionalProperty.write(ctx, buffer, value._state)
            RdSignal.write(ctx, buffer, value._gcCollect)
        }


    }
    //fields
    val isEnable: IOptProperty<Boolean> get() = _isEnable
    /**
     * Being optional, this property can hold no state at all until a snapshot is set.
     */
    val state: IOptProperty<RdMemoryUsageState> get() = _state
    /**
     * The Unit payload carries no data; firing the signal is the whole message.
     */
    val gcCollect: ISignal<Unit> get() = _gcCollect
    //initializer
    init {
        // This runs in init, so it applies whichever constructor built the instance.
        _isEnable.optimizeNested = true
        // These names label the children when the indicator is bound.
        bindableChildren.add("isEnable" to _isEnable)
        bindableChildren.add("state" to _state)
        bindableChildren.add("gcCollect" to _gcCollect)
    }

    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdMemoryUsageIndicator (")
        printer.indent {
            print("isEnable = "); _isEnable.print(printer); println()
            print("state = "); _state.print(printer); println()
            print("gcCollect = "); _gcCollect.print(printer); println()
        }
        printer.print(")")
    }

}
