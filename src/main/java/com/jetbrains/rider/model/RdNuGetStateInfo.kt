/*
 * Holds reactive NuGet state that is sent across the protocol as one entity. It has optional
 * properties for fetching status, queue and processor counts, progress, fetched total, statistics
 * text and project model text, plus two signals that carry no payload. The companion writes the
 * entity id and then each child in a fixed order, and read rebuilds them in that same order, so
 * the two lists must change together. The two init blocks mark the properties for nested
 * optimization and register every child by name in the bindableChildren list of RdBindableBase.
 * Callers get only read-only IOptProperty and ISignal views of the private fields.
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

/**
 * The primary constructor is private, so instances come from two places. Read passes in children
 * decoded from the buffer, and the internal no-argument constructor creates fresh ones.
 */
class RdNuGetStateInfo private constructor(
    private val _isFetching: RdOptionalProperty<Boolean>,
    private val _installedPackagesQueueSize: RdOptionalProperty<Int>,
    private val _installedPackagesProcessorCount: RdOptionalProperty<Int>,
    private val _progress: RdOptionalProperty<Double>,
    private val _totalFetched: RdOptionalProperty<Int>,
    private val _requestStatistics: RdSignal<Unit>,
    private val _statistics: RdOptionalProperty<String>,
    private val _requestProjectModel: RdSignal<Unit>,
    private val _projectModel: RdOptionalProperty<String>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<RdNuGetStateInfo> {
        override val _type: Class<RdNuGetStateInfo> = RdNuGetStateInfo::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetStateInfo  {
            // The id comes first because write emits rdid before any child, and withId attaches it
            // to the rebuilt entity.
            val id = RdId.read(buffer)
            val isFetching = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Bool)
            val installedPackagesQueueSize = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val installedPackagesProcessorCount = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            val progress = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Double)
            val totalFetched = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.Int)
            // Each child is read in the order that write emits it. Swapping two reads that use the
            // same marshaller, such as the two Int counts, would silently exchange their values
            // instead of failing.
            val requestStatistics = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val statistics = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            val requestProjectModel = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            val projectModel = RdOptionalProperty.read(ctx, buffer, FrameworkMarshallers.String)
            return RdNuGetStateInfo(isFetching, installedPackagesQueueSize, installedPackagesProcessorCount, progress, totalFetched, requestStatistics, statistics, requestProjectModel, projectModel).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetStateInfo)  {
            // The id comes before the children to mirror read, which consumes it first.
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._isFetching)
            RdOptionalProperty.write(ctx, buffer, value._installedPackagesQueueSize)
            RdOptionalProperty.write(ctx, buffer, value._installedPackagesProcessorCount)
            RdOptionalProperty.write(ctx, buffer, value._progress)
            RdOptionalProperty.write(ctx, buffer, value._totalFetched)
            RdSignal.write(ctx, buffer, value._requestStatistics)
            RdOptionalProperty.write(ctx, buffer, value._statistics)
            RdSignal.write(ctx, buffer, value._requestProjectModel)
            RdOptionalProperty.write(ctx, buffer, value._projectModel)
        }
        
    }
    //fields
    val isFetching : IOptProperty<Boolean> get() = _isFetching
    /**
     * These getters expose only the IOptProperty and ISignal interfaces, so outside code gets no
     * handle typed as the RdOptionalProperty or RdSignal implementation.
     */
    val installedPackagesQueueSize : IOptProperty<Int> get() = _installedPackagesQueueSize
    val installedPackagesProcessorCount : IOptProperty<Int> get() = _installedPackagesProcessorCount
    val progress : IOptProperty<Double> get() = _progress
    val totalFetched : IOptProperty<Int> get() = _totalFetched
    val requestStatistics : ISignal<Unit> get() = _requestStatistics
    val statistics : IOptProperty<String> get() = _statistics
    val requestProjectModel : ISignal<Unit> get() = _requestProjectModel
    val projectModel : IOptProperty<String> get() = _projectModel
    //initializer
    init {
        // Init blocks run in declaration order, so these flags are set before the children are
        // registered in the next block. The two signals are not included here.
        _isFetching.optimizeNested = true
        _installedPackagesQueueSize.optimizeNested = true
        _installedPackagesProcessorCount.optimizeNested = true
        _progress.optimizeNested = true
        _totalFetched.optimizeNested = true
        _statistics.optimizeNested = true
        _projectModel.optimizeNested = true
    }
    
    init {
        // All nine children, signals included, are registered in constructor order. A new field
        // needs a line here as well as in read, write, the secondary constructor and print.
        bindableChildren.add("isFetching" to _isFetching)
        bindableChildren.add("installedPackagesQueueSize" to _installedPackagesQueueSize)
        bindableChildren.add("installedPackagesProcessorCount" to _installedPackagesProcessorCount)
        bindableChildren.add("progress" to _progress)
        bindableChildren.add("totalFetched" to _totalFetched)
        bindableChildren.add("requestStatistics" to _requestStatistics)
        bindableChildren.add("statistics" to _statistics)
        bindableChildren.add("requestProjectModel" to _requestProjectModel)
        bindableChildren.add("projectModel" to _projectModel)
    }
    //secondary constructor
    internal constructor(
    ) : this(
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdOptionalProperty<Double>(FrameworkMarshallers.Double),
        RdOptionalProperty<Int>(FrameworkMarshallers.Int),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdOptionalProperty<String>(FrameworkMarshallers.String)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNuGetStateInfo (")
        // Each child gets its own indented line, for example "progress = " followed by that
        // property's own printed form. The closing parenthesis is printed at the outer indent.
        printer.indent {
            print("isFetching = "); _isFetching.print(printer); println()
            print("installedPackagesQueueSize = "); _installedPackagesQueueSize.print(printer); println()
            print("installedPackagesProcessorCount = "); _installedPackagesProcessorCount.print(printer); println()
            print("progress = "); _progress.print(printer); println()
            print("totalFetched = "); _totalFetched.print(printer); println()
            print("requestStatistics = "); _requestStatistics.print(printer); println()
            print("statistics = "); _statistics.print(printer); println()
            print("requestProjectModel = "); _requestProjectModel.print(printer); println()
            print("projectModel = "); _projectModel.print(printer); println()
        }
        printer.print(")")
    }
}
