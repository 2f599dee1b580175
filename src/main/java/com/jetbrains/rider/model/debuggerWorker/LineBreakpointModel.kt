/*
 * Describes a breakpoint placed by a list of BreakpointElement entries, with an underProject flag,
 * and moves it across the wire. The marshaller writes the RdId, then the element list as a count
 * followed by each element, then underProject, then the fields BreakpointModel keeps. Read
 * consumes them in the same order. The private constructor is used by read so that the status
 * signal from the buffer is kept, and other callers use the public constructor, which builds a new
 * one. print lists every field for debugging.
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
 * The constructor is private because it takes the status signal, which only the marshaller
 * supplies.
 */
class LineBreakpointModel private constructor(
    val breakpointElements: List<BreakpointElement>,
    val underProject: Boolean,
    id: BreakpointId,
    _statusChanged: RdSignal<BreakpointStatus>,
    condition: String?,
    suspended: Boolean,
    traceExpression: String?,
    traceBreakpoint: Boolean,
    hitCount: Int,
    hitCountMode: BreakpointHitCountModeModel
) : BreakpointModel(id, _statusChanged, condition, suspended, traceExpression, traceBreakpoint, hitCount, hitCountMode) {
    companion object : IMarshaller<LineBreakpointModel> {
        override val _type: Class<LineBreakpointModel> = LineBreakpointModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LineBreakpointModel {
            val _id = RdId.read(buffer)
            // The count comes first, and List calls BreakpointElement.read that many times in
            // order. A count of 0 gives an empty list, and a negative count makes List throw.
            val breakpointElements = List(buffer.readInt()) { BreakpointElement.read(ctx, buffer) }
            val underProject = buffer.readBoolean()
            val id = BreakpointId.read(ctx, buffer)
            val _statusChanged = RdSignal.read(ctx, buffer, BreakpointStatus)
            val condition = if (buffer.readBoolean()) buffer.readString() else null
            val suspended = buffer.readBoolean()
            val traceExpression = if (buffer.readBoolean()) buffer.readString() else null
            val traceBreakpoint = buffer.readBoolean()
            val hitCount = buffer.readInt()
            val hitCountMode = BreakpointHitCountModeModel.values()[buffer.readInt()]
            // withId puts back the id read first, so both sides refer to the same object.
            return LineBreakpointModel(breakpointElements, underProject, id, _statusChanged, condition, suspended, traceExpression, traceBreakpoint, hitCount, hitCountMode).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LineBreakpointModel) {
            value.rdid.write(buffer)
            // Writes the size and then each element. For two elements this is the int 2 followed
            // by both encodings, which read turns back into a two-item list.
            buffer.writeInt(value.breakpointElements.size); for (e in value.breakpointElements) { BreakpointElement.write(ctx, buffer, e) }
            buffer.writeBoolean(value.underProject)
            BreakpointId.write(ctx, buffer, value.id)
            RdSignal.write(ctx, buffer, value._statusChanged)
            // Uses the presence flag that read expects: false alone for null, otherwise true and
            // then the text.
            if (value.condition == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.condition) }
            buffer.writeBoolean(value.suspended)
            if (value.traceExpression == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.traceExpression) }
            buffer.writeBoolean(value.traceBreakpoint)
            buffer.writeInt(value.hitCount)
            buffer.writeInt(value.hitCountMode.ordinal)
        }
    }

    /**
     * Builds the status signal with BreakpointStatus as its serializer, so a newly made breakpoint
     * owns its own signal.
     */
    constructor(breakpointElements: List<BreakpointElement>, underProject: Boolean, id: BreakpointId, condition: String?, suspended: Boolean, traceExpression: String?, traceBreakpoint: Boolean, hitCount: Int, hitCountMode: BreakpointHitCountModeModel) : this(
        breakpointElements,
        underProject,
        id,
        RdSignal<BreakpointStatus>(BreakpointStatus),
        condition,
        suspended,
        traceExpression,
        traceBreakpoint,
        hitCount,
        hitCountMode
    )

    /**
     * Prints a parenthesised, indented block with one line per field. No newline follows the
     * closing parenthesis, so the enclosing printer decides where the line ends.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("LineBreakpointModel (")
        printer.indent {
            print("breakpointElements = "); this@LineBreakpointModel.breakpointElements.print(printer); println()
            print("underProject = "); this@LineBreakpointModel.underProject.print(printer); println()
            print("id = "); this@LineBreakpointModel.id.print(printer); println()
            print("statusChanged = "); this@LineBreakpointModel._statusChanged.print(printer); println()
            print("condition = "); this@LineBreakpointModel.condition.print(printer); println()
            print("suspended = "); this@LineBreakpointModel.suspended.print(printer); println()
            print("traceExpression = "); this@LineBreakpointModel.traceExpression.print(printer); println()
            print("traceBreakpoint = "); this@LineBreakpointModel.traceBreakpoint.print(printer); println()
            print("hitCount = "); this@LineBreakpointModel.hitCount.print(printer); println()
            print("hitCountMode = "); this@LineBreakpointModel.hitCountMode.print(printer); println()
        }
        printer.print(")")
    }
}
