/*
 * Defines the solution analysis model as a set of named reactive members. Optional properties hold
 * the analysis state and the readiness flags, and signals carry enable, pause, action, icon state
 * and ignore requests. A map goes from a file id with its context to that file's errors, and a
 * call turns a list of files with errors into an issue report. The no-argument constructor builds
 * every member with the serializer for its value type. Two init blocks then run in declaration
 * order, first setting per-member flags and then registering each member by name. The companion
 * registers the serializers for all carried data types and holds the list serializer used by the
 * report call.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IAsyncSource
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.IViewableMap
import com.jetbrains.rider.util.string.PrettyPrinter

class SolutionAnalysisModel private constructor(
    private val _state: RdOptionalProperty<SolutionAnalysisState>,
    private val _setEnabled: RdSignal<Boolean>,
    private val _setPaused: RdSignal<Boolean>,
    private val _ready: RdOptionalProperty<Boolean>,
    private val _hostReady: RdOptionalProperty<Boolean>,
    private val _loaded: RdOptionalProperty<Boolean>,
    private val _includeWarnings: RdOptionalProperty<Boolean>,
    private val _fileErrors: RdMap<SolutionAnalysisIdWithContext, SolutionAnalysisErrors>,
    private val _iconState: RdSignal<SolutionAnalysisIconState>,
    private val _runAction: RdSignal<SolutionAnalysisAction>,
    private val _ignoreErrorsByProjectModel: RdSignal<SolutionAnalysisProjectModelIgnore>,
    private val _copyIssueReport: RdCall<List<SolutionAnalysisFileWithErrorList>, SolutionAnalysisIssueReport>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers one serializer for each data type these members carry or nest.
         * SolutionAnalysisAction is registered through its marshaller property, matching how its
         * signal is built in the no-argument constructor.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(SolutionAnalysisError)
            serializers.register(SolutionAnalysisErrorListWithIgnore)
            serializers.register(SolutionAnalysisIdWithContext)
            serializers.register(SolutionAnalysisState)
            serializers.register(SolutionAnalysisErrors)
            serializers.register(SolutionAnalysisIconState)
            serializers.register(SolutionAnalysisAction.marshaller)
            serializers.register(SolutionAnalysisProjectModelIgnore)
            serializers.register(SolutionAnalysisFileWithErrorList)
            serializers.register(SolutionAnalysisIssueReport)
            serializers.register(SolutionAnalysisErrorWithIgnore)
            serializers.register(SolutionAnalysisNavigation)
            serializers.register(SolutionAnalysisIgnore)
        }
        
        
        
        
        
        /**
         * Serializer for the request side of copyIssueReport, since that call's argument is a list
         * rather than a single registered type.
         */
        private val fileWithErrorListListSerializer = object : ISerializer<List<SolutionAnalysisFileWithErrorList>> {
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<SolutionAnalysisFileWithErrorList>)  {
                // Writes the element count as an int and then each element in list order. read
                // depends on that count prefix coming first.
                buffer.writeInt(value.size)
                value.forEach{
                    SolutionAnalysisFileWithErrorList.write(ctx, buffer, it)
                }
            }
            
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<SolutionAnalysisFileWithErrorList>  {
                val arraySize = buffer.readInt()
                // A negative count stops the read with an exception before any list is allocated.
                if (arraySize < 0) throw NullPointerException("Length of array is negative: $arraySize")
                // The list is pre-sized to the count read from the buffer.
                val arrayResult = ArrayList<SolutionAnalysisFileWithErrorList>(arraySize)
                // With a count of 0 the range 1..0 is empty and an empty list is returned. With a
                // count of 3, three elements are read in the order they were written.
                for (i in 1..arraySize) {
                    arrayResult += SolutionAnalysisFileWithErrorList.read(ctx, buffer)
                }
                return arrayResult
            }
        }
    }
    /**
     * Points the base class at the companion, whose registerSerializersCore supplies the type
     * registrations above.
     */
    override val serializersOwner: ISerializersOwner get() = SolutionAnalysisModel
    override val serializationHash: Long get() = -2389185960238204845L
    
    //fields
    val state: IOptPropertyView<SolutionAnalysisState> get() = _state
    /**
     * Each backing member is exposed through its interface type. state, ready, hostReady and
     * loaded are exposed as views, while includeWarnings is exposed as IOptProperty. iconState is
     * exposed only as an IAsyncSource.
     */
    val setEnabled: ISignal<Boolean> get() = _setEnabled
    val setPaused: ISignal<Boolean> get() = _setPaused
    val ready: IOptPropertyView<Boolean> get() = _ready
    val hostReady: IOptPropertyView<Boolean> get() = _hostReady
    val loaded: IOptPropertyView<Boolean> get() = _loaded
    val includeWarnings: IOptProperty<Boolean> get() = _includeWarnings
    val fileErrors: IViewableMap<SolutionAnalysisIdWithContext, SolutionAnalysisErrors> get() = _fileErrors
    val iconState: IAsyncSource<SolutionAnalysisIconState> get() = _iconState
    val runAction: ISignal<SolutionAnalysisAction> get() = _runAction
    val ignoreErrorsByProjectModel: ISignal<SolutionAnalysisProjectModelIgnore> get() = _ignoreErrorsByProjectModel
    val copyIssueReport: IRdCall<List<SolutionAnalysisFileWithErrorList>, SolutionAnalysisIssueReport> get() = _copyIssueReport
    
    //initializer
    init {
        // These flags are set in the first init block, so they are already in place when the
        // second block adds the members to bindableChildren.
        _ready.optimizeNested = true
        _hostReady.optimizeNested = true
        _loaded.optimizeNested = true
        _includeWarnings.optimizeNested = true
        // Of the signals, only iconState has async set.
        _iconState.async = true
    }
    
    init {
        // Pairs each member with a string name that matches its public property name. Every member
        // appears exactly once.
        bindableChildren.add("state" to _state)
        bindableChildren.add("setEnabled" to _setEnabled)
        bindableChildren.add("setPaused" to _setPaused)
        bindableChildren.add("ready" to _ready)
        bindableChildren.add("hostReady" to _hostReady)
        bindableChildren.add("loaded" to _loaded)
        bindableChildren.add("includeWarnings" to _includeWarnings)
        bindableChildren.add("fileErrors" to _fileErrors)
        bindableChildren.add("iconState" to _iconState)
        bindableChildren.add("runAction" to _runAction)
        bindableChildren.add("ignoreErrorsByProjectModel" to _ignoreErrorsByProjectModel)
        bindableChildren.add("copyIssueReport" to _copyIssueReport)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdOptionalProperty(SolutionAnalysisState),
        RdSignal(FrameworkMarshallers.Bool),
        RdSignal(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdMap(SolutionAnalysisIdWithContext, SolutionAnalysisErrors),
        RdSignal(SolutionAnalysisIconState),
        RdSignal(SolutionAnalysisAction.marshaller),
        RdSignal(SolutionAnalysisProjectModelIgnore),
        RdCall(Companion.fileWithErrorListListSerializer, SolutionAnalysisIssueReport)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // Prints each member on its own indented line as name = value. The closing parenthesis is
        // printed without a trailing newline, so the caller can continue on the same line.
        printer.println("SolutionAnalysisModel (")
        printer.indent {
            print("state = "); _state.print(printer); println()
            print("setEnabled = "); _setEnabled.print(printer); println()
            print("setPaused = "); _setPaused.print(printer); println()
            print("ready = "); _ready.print(printer); println()
            print("hostReady = "); _hostReady.print(printer); println()
            print("loaded = "); _loaded.print(printer); println()
            print("includeWarnings = "); _includeWarnings.print(printer); println()
            print("fileErrors = "); _fileErrors.print(printer); println()
            print("iconState = "); _iconState.print(printer); println()
            print("runAction = "); _runAction.print(printer); println()
            print("ignoreErrorsByProjectModel = "); _ignoreErrorsByProjectModel.print(printer); println()
            print("copyIssueReport = "); _copyIssueReport.print(printer); println()
        }
        printer.print(")")
    }
}
