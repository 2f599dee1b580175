/*
 * Describes a long-running task. A fixed task name and cancelable flag sit alongside three
 * asynchronous signals, which carry the progress fraction, the status text and a cancel request.
 * The init block marks every signal async and registers each one as a bindable child under its
 * field name. Public accessors expose the fraction and text signals as IAsyncSource and the cancel
 * signal as IAsyncSignal. The companion marshaller writes the identifier, name, flag and the three
 * signals in order, and read consumes them in that same order.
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
import com.jetbrains.rider.util.reactive.IAsyncSignal
import com.jetbrains.rider.util.reactive.IAsyncSource
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * The private constructor accepts existing signals so read can pass in deserialized ones, and the
 * public constructor creates new empty ones instead.
 */
class RdCancelableProgress private constructor(
    val taskName: String,
    val isCancelable: Boolean,
    private val _fraction: RdSignal<Double>,
    private val _text: RdSignal<String>,
    private val _cancel: RdSignal<Unit>
) : RdBindableBase() {
    
    /**
     * The async flag is set on each signal before it is added to bindableChildren. The child names
     * "fraction", "text" and "cancel" are the keys they are registered under.
     */
    init {
        _fraction.async = true
        _text.async = true
        _cancel.async = true
        bindableChildren.add("fraction" to _fraction)
        bindableChildren.add("text" to _text)
        bindableChildren.add("cancel" to _cancel)
    }
    
    companion object : IMarshaller<RdCancelableProgress> {
        override val _type: Class<RdCancelableProgress> = RdCancelableProgress::class.java
        
        /**
         * The order must mirror write: identifier, taskName, isCancelable, fraction, text, cancel.
         * Reading them in any other sequence misinterprets the bytes.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCancelableProgress  {
            val id = RdId.read(buffer)
            val taskName = buffer.readString()
            val isCancelable = buffer.readBoolean()
            val _fraction = RdSignal.read(ctx, buffer, FrameworkMarshallers.Double)
            val _text = RdSignal.read(ctx, buffer, FrameworkMarshallers.String)
            // The cancel signal carries no payload, so it uses the Void marshaller with a Unit
            // value type.
            val _cancel = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val res = RdCancelableProgress(
                taskName,
                isCancelable,
                _fraction,
                _text,
                _cancel
            )
            // The identifier is attached after construction because neither constructor accepts
            // one.
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCancelableProgress)  {
            value.rdid.write(buffer)
            buffer.writeString(value.taskName)
            buffer.writeBoolean(value.isCancelable)
            RdSignal.write(ctx, buffer, value._fraction)
            RdSignal.write(ctx, buffer, value._text)
            RdSignal.write(ctx, buffer, value._cancel)
        }
    }
    //fields
    val fraction: IAsyncSource<Double> get() = _fraction
    val text: IAsyncSource<String> get() = _text
    /**
     * Only cancel is exposed as IAsyncSignal, while fraction and text are exposed as IAsyncSource,
     * so callers get different interfaces for the three signals.
     */
    val cancel: IAsyncSignal<Unit> get() = _cancel
    //primary constructor
    constructor(
        taskName: String,
        isCancelable: Boolean
    ) : this(
        taskName,
        isCancelable,
        RdSignal<Double>(FrameworkMarshallers.Double),
        RdSignal<String>(FrameworkMarshallers.String),
        RdSignal<Unit>(FrameworkMarshallers.Void)
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The dump lists the two plain values first, then the three signals, following the
        // serialization order.
        printer.println("RdCancelableProgress (")
        printer.indent {
            print("taskName = "); taskName.print(printer); println()
            print("isCancelable = "); isCancelable.print(printer); println()
            print("fraction = "); _fraction.print(printer); println()
            print("text = "); _text.print(printer); println()
            print("cancel = "); _cancel.print(printer); println()
        }
        printer.print(")")
    }
}
