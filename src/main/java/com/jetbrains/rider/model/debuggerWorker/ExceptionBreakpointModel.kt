/*
 * Describes a breakpoint that fires on an exception of a named type, and moves it across the wire.
 * The companion marshaller reads and writes the fields in one fixed order: the object's RdId
 * first, then the two fields declared here, then the fields passed up to BreakpointModel. Read and
 * write must therefore change together. Other callers build instances with the public constructor,
 * which makes a new status signal, while read uses the private constructor and hands it the signal
 * that came off the buffer. print renders every field, the signal included, for debugging.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Adds an exception name and a justMyCode flag to the fields BreakpointModel keeps. The
 * constructor is private, so only the marshaller supplies a status signal.
 */
class ExceptionBreakpointModel private constructor(
    val exception: String,
    val justMyCode: Boolean,
    id: BreakpointId,
    _statusChanged: RdSignal<BreakpointStatus>,
    condition: String?,
    suspended: Boolean,
    traceExpression: String?,
    traceBreakpoint: Boolean,
    hitCount: Int,
    hitCountMode: BreakpointHitCountModeModel
) : BreakpointModel(id, _statusChanged, condition, suspended, traceExpression, traceBreakpoint, hitCount, hitCountMode) {
    companion object : IMarshaller<ExceptionBreakpointModel> {
        override val _type: Class<ExceptionBreakpointModel> = ExceptionBreakpointModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExceptionBreakpointModel {
            // The id is read before any field and reattached with withId below, so the new
            // instance keeps the identity it had on the writing side.
            val _id = RdId.read(buffer)
            val exception = buffer.readString()
            val justMyCode = buffer.readBoolean()
            val id = BreakpointId.read(ctx, buffer)
            val _statusChanged = RdSignal.read(ctx, buffer, BreakpointStatus)
            // A nullable string arrives as a presence flag and then the text. A null condition is
            // a single false, while "x > 0" is true followed by the string.
            val condition = if (buffer.readBoolean()) buffer.readString() else null
            val suspended = buffer.readBoolean()
            val traceExpression = if (buffer.readBoolean()) buffer.readString() else null
            val traceBreakpoint = buffer.readBoolean()
            val hitCount = buffer.readInt()
            // The mode is sent as its ordinal. An index past the enum's last constant makes
            // values() throw, and reordering the constants changes what stored numbers mean.
            val hitCountMode = BreakpointHitCountModeModel.values()[buffer.readInt()]
            return ExceptionBreakpointModel(exception, justMyCode, id, _statusChanged, condition, suspended, traceExpression, traceBreakpoint, hitCount, hitCountMode).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExceptionBreakpointModel) {
            // Mirrors read step by step, so a new field must go at the same position in both
            // methods.
            value.rdid.write(buffer)
            buffer.writeString(value.exception)
            buffer.writeBoolean(value.justMyCode)
            BreakpointId.write(ctx, buffer, value.id)
            RdSignal.write(ctx, buffer, value._statusChanged)
            if (value.condition == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.condition) }
            buffer.writeBoolean(value.suspended)
            if (value.traceExpression == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.traceExpression) }
            buffer.writeBoolean(value.traceBreakpoint)
            buffer.writeInt(value.hitCount)
            buffer.writeInt(value.hitCountMode.ordinal)
        }
    }

    /**
     * Creates a fresh RdSignal that uses BreakpointStatus as its serializer, so callers never pass
     * a signal themselves.
     */
    constructor(exception: String, justMyCode: Boolean, id: BreakpointId, condition: String?, suspended: Boolean, traceExpression: String?, traceBreakpoint: Boolean, hitCount: Int, hitCountMode: BreakpointHitCountModeModel) : this(
        exception,
        justMyCode,
        id,
        RdSignal<BreakpointStatus>(BreakpointStatus),
        condition,
        suspended,
        traceExpression,
        traceBreakpoint,
        hitCount,
        hitCountMode
    )

    override fun print(printer: PrettyPrinter) {
        printer.println("ExceptionBreakpointModel (")
        printer.indent {
            print("exception = "); this@ExceptionBreakpointModel.exception.print(printer); println()
            print("justMyCode = "); this@ExceptionBreakpointModel.justMyCode.print(printer); println()
            print("id = "); this@ExceptionBreakpointModel.id.print(printer); println()
            print("statusChanged = "); this@ExceptionBreakpointModel._statusChanged.print(printer); println()
            print("condition = "); this@ExceptionBreakpointModel.condition.print(printer); println()
            print("suspended = "); this@ExceptionBreakpointModel.suspended.print(printer); println()
            print("traceExpression = "); this@ExceptionBreakpointModel.traceExpression.print(printer); println()
            print("traceBreakpoint = "); this@ExceptionBreakpointModel.traceBreakpoint.print(printer); println()
            print("hitCount = "); this@ExceptionBreakpointModel.hitCount.print(printer); println()
            print("hitCountMode = "); this@ExceptionBreakpointModel.hitCountMode.print(printer); println()
        }
        printer.print(")")
    }
}
