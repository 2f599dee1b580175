/*
 * A bindable protocol node holding a signal with no payload and an optional boolean property. The
 * companion writes it as the node id followed by the signal and then the property, and read
 * consumes them in that same order. The init block registers both members as bindable children, so
 * they are bound together with this node. Callers get only the ISignal and IOptProperty views; the
 * Rd implementations stay private.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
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

class DaemonModel private constructor(
    private val _invalidateAll: RdSignal<Unit>,
    private val _isSuspended: RdOptionalProperty<Boolean>
) : RdBindableBase() {
    companion object : IMarshaller<DaemonModel> {
        @Suppress("UNCHECKED_CAST")
        override val _type: Class<DaemonModel> = DaemonModel::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DaemonModel {
            // The id comes first, as write emits it, and the two members follow in write's order;
            // reordering either side would desynchronize the stream.
            val _id = RdId.read(buffer)
            val invalidateAll = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void as ISerializer<Unit>)
            val isSuspended = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool as ISerializer<Boolean>)
            val res = DaemonModel(invalidateAll, isSuspended)
            // withId attaches the id read from the buffer, so the rebuilt node has the same
            // identity as the one that was written.
            return res.withId(_id)
        }

        @Suppress("UNCHECKED_CAST")
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DaemonModel) {
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._invalidateAll)
            RdOptionalProperty.write(ctx, buffer, value._isSuspended)
        }
    }
    /**
     * The public constructor builds fresh members with the Void and Bool serializers, the same
     * ones read uses.
     */
    constructor() : this(
        RdSignal<Unit>(FrameworkMarshallers.Void as ISerializer<Unit>),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool as ISerializer<Boolean>)
    )

    //fields
    val invalidateAll: ISignal<Unit> get() = _invalidateAll
    val isSuspended: IOptProperty<Boolean> get() = _isSuspended
    init {
        _isSuspended.optimizeNested = true
        // Children are registered under these names, and print labels the members with the same
        // names.
        bindableChildren.add("invalidateAll" to _invalidateAll)
        bindableChildren.add("isSuspended" to _isSuspended)
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("DaemonModel (")
        printer.indent {
            print("invalidateAll = "); _invalidateAll.print(printer); println()
            print("isSuspended = "); _isSuspended.print(printer); println()
        }
        printer.print(")")
    }
}
