/*
 * Models one file's analysis errors as a bindable node. fileName and icon are fixed at
 * construction, while the error counts, the error list, an update flag and an ignore signal are
 * reactive children. The public constructor creates fresh children; the marshaller instead
 * rebuilds them from the buffer and restores the node's id with withId. Both paths pass through
 * the private constructor, whose init block sets the children up the same way. Read and write
 * share one order: id, name, icon, then the five children.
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
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Takes already-built reactive children; it is called only by the companion's read and by the
 * secondary constructor.
 */
class SolutionAnalysisErrors private constructor(
    val fileName: String,
    val icon: Icon?,
    private val _totalErrorCount: RdOptionalProperty<Int>,
    private val _visibleErrorCount: RdOptionalProperty<Int>,
    private val _errors: RdOptionalProperty<SolutionAnalysisErrorListWithIgnore>,
    private val _requireUpdates: RdProperty<Boolean>,
    private val _ignoreIssues: RdSignal<SolutionAnalysisIgnore>
) : RdBindableBase() {
    companion object : IMarshaller<SolutionAnalysisErrors> {
        override val _type: Class<SolutionAnalysisErrors> = SolutionAnalysisErrors::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisErrors {
            // The id is read first because write emits it first. It is reapplied to the new
            // instance through withId rather than passed to the constructor.
            val _id = RdId.read(buffer)
            val fileName = buffer.readString()
            // The icon uses a presence flag followed by a polymorphic read; false leaves it null.
            val icon = if (buffer.readBoolean()) ctx.serializers.readPolymorphic<Icon>(ctx, buffer) else null
            // Each child deserializes itself with the value marshaller it needs: Int for the two
            // counts, the error-list type's marshaller for errors, and Bool for requireUpdates.
            val _totalErrorCount = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _visibleErrorCount = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val _errors = RdOptionalProperty.read(ctx, buffer, SolutionAnalysisErrorListWithIgnore)
            val _requireUpdates = RdProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val _ignoreIssues = RdSignal.read(ctx, buffer, SolutionAnalysisIgnore)
            return SolutionAnalysisErrors(fileName, icon, _totalErrorCount, _visibleErrorCount, _errors, _requireUpdates, _ignoreIssues).withId(_id)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisErrors) {
            // rdid is written before any field so the reader can restore the same identity before
            // it decodes the rest.
            value.rdid.write(buffer)
            buffer.writeString(value.fileName)
            if (value.icon == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); ctx.serializers.writePolymorphic(ctx, buffer, value.icon) }
            RdOptionalProperty.write(ctx, buffer, value._totalErrorCount)
            RdOptionalProperty.write(ctx, buffer, value._visibleErrorCount)
            RdOptionalProperty.write(ctx, buffer, value._errors)
            RdProperty.write(ctx, buffer, value._requireUpdates)
            RdSignal.write(ctx, buffer, value._ignoreIssues)
        }
    }
    /**
     * These public views return the same private child objects typed as interfaces, so callers
     * work on the very instances that are serialized and registered as children.
     */
    val totalErrorCount: IOptProperty<Int> get() = _totalErrorCount
    val visibleErrorCount: IOptProperty<Int> get() = _visibleErrorCount
    val errors: IOptProperty<SolutionAnalysisErrorListWithIgnore> get() = _errors
    val requireUpdates: IProperty<Boolean> get() = _requireUpdates
    val ignoreIssues: ISignal<SolutionAnalysisIgnore> get() = _ignoreIssues

    /**
     * Runs on both construction paths. Four properties get optimizeNested, but the signal does
     * not; all five are then registered in bindableChildren under their field names.
     */
    init {
        _totalErrorCount.optimizeNested = true
        _visibleErrorCount.optimizeNested = true
        _errors.optimizeNested = true
        _requireUpdates.optimizeNested = true
        bindableChildren.add("totalErrorCount" to _totalErrorCount)
        bindableChildren.add("visibleErrorCount" to _visibleErrorCount)
        bindableChildren.add("errors" to _errors)
        bindableChildren.add("requireUpdates" to _requireUpdates)
        bindableChildren.add("ignoreIssues" to _ignoreIssues)
    }

    /**
     * Starts with empty optional counts and errors, requireUpdates set to false, and a fresh
     * signal, all using the same marshallers that read uses.
     */
    constructor(fileName: String, icon: Icon?) : this(
        fileName,
        icon,
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<SolutionAnalysisErrorListWithIgnore>(SolutionAnalysisErrorListWithIgnore),
        RdProperty(false, FrameworkMarshallers.Bool),
        RdSignal<SolutionAnalysisIgnore>(SolutionAnalysisIgnore)
    )

    /**
     * Prints the fields in declaration order and leaves each child's rendering to that child's own
     * print.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("SolutionAnalysisErrors (")
        printer.indent {
            print("fileName = "); this@SolutionAnalysisErrors.fileName.print(printer); println()
            print("icon = "); this@SolutionAnalysisErrors.icon.print(printer); println()
            print("totalErrorCount = "); this@SolutionAnalysisErrors._totalErrorCount.print(printer); println()
            print("visibleErrorCount = "); this@SolutionAnalysisErrors._visibleErrorCount.print(printer); println()
            print("errors = "); this@SolutionAnalysisErrors._errors.print(printer); println()
            print("requireUpdates = "); this@SolutionAnalysisErrors._requireUpdates.print(printer); println()
            print("ignoreIssues = "); this@SolutionAnalysisErrors._ignoreIssues.print(printer); println()
        }
        printer.print(")")
    }
}
