/*
 * Defines a model of remote calls, properties, maps and signals that is attached to a protocol for
 * a given lifetime. The companion's create registers the IdeRoot serializers in the protocol. It
 * then builds the model through the private no-argument constructor, which gives every member its
 * marshallers, and finally identifies and binds the instance. The two init blocks run during
 * construction, so the member flags and the named bindableChildren list are complete before create
 * calls bind. Public vals expose the private fields through narrower interfaces, and print writes
 * every member in declaration order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter

class RdShellModel private constructor(
    private val _getTotalMemory: RdCall<ExpectedMemoryUsage, Long>,
    private val _makeDotMemorySnapshot: RdCall<String, Boolean>,
    private val _clearStaticCaches: RdCall<Unit, Unit>,
    private val _profilingSession: RdProperty<ProfilingSession?>,
    private val _riderInternalProcesses: RdMap<Int, Int>,
    private val _initialized: RdOptionalProperty<Boolean>,
    private val _shutdown: RdSignal<Unit>,
    private val _invalidateCaches: RdSignal<Unit>,
    private val _iconStrings: RdMap<Int, String>,
    private val _lookAndFeelTheme: RdOptionalProperty<LookAndFeelTheme>,
    private val _persistSolutionCaches: RdOptionalProperty<Boolean>,
    private val _logException: RdCall<Unit, Unit>,
    private val _startMonitoring: RdCall<Unit, String>,
    private val _waveMarketingName: RdOptionalProperty<String>,
    private val _isApplicationActive: RdOptionalProperty<Boolean>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        /**
         * Registers the marshallers for the value types this model carries. Enum-like types supply
         * a separate marshaller object, while ExpectedMemoryUsage and ProfilingSession are
         * registered through their companions directly.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(LookAndFeelTheme.marshaller)
            serializers.register(ExpectedMemoryUsage)
            serializers.register(ProfilingSession)
            serializers.register(SnapshotKind.marshaller)
            serializers.register(ProfilingSessionStatus.marshaller)
        }
        
        /**
         * Registration comes first so that the protocol's serializers already know these types
         * when the members are identified and bound. The id is RdId.Null mixed with the fixed
         * string "RdShellModel", so it depends only on that name and the protocol's identity, not
         * on any instance state.
         */
        fun create(lifetime: Lifetime, protocol: IProtocol): RdShellModel  {
            IdeRoot.register(protocol.serializers)
            
            return RdShellModel().apply {
                identify(protocol.identity, RdId.Null.mix("RdShellModel"))
                bind(lifetime, protocol, "RdShellModel")
            }
        }
        
        /**
         * This is kept in the companion because the secondary constructor's delegation arguments
         * cannot reference instance members. It lets profilingSession start at null and still
         * serialize null values.
         */
        private val __ProfilingSessionNullableSerializer = ProfilingSession.nullable()
    }
    /**
     * Points the framework at the companion, so registerSerializersCore above is the hook used for
     * this model's own types.
     */
    override val serializersOwner: ISerializersOwner get() = RdShellModel
    override val serializationHash: Long get() = 5883893315432638483L
    
    //fields
    val getTotalMemory: IRdCall<ExpectedMemoryUsage, Long> get() = _getTotalMemory
    val makeDotMemorySnapshot: IRdCall<String, Boolean> get() = _makeDotMemorySnapshot
    val clearStaticCaches: IRdCall<Unit, Unit> get() = _clearStaticCaches
    /**
     * A null value here means no profiling session is currently set, because the backing property
     * starts at null.
     */
    val profilingSession: IProperty<ProfilingSession?> get() = _profilingSession
    val riderInternalProcesses: IMutableViewableMap<Int, Int> get() = _riderInternalProcesses
    /**
     * Exposed only as a view, so code outside this class can observe initialized but cannot set
     * it, even though the backing field is a mutable optional property.
     */
    val initialized: IOptPropertyView<Boolean> get() = _initialized
    /**
     * Callers get the ISignal interface over the private RdSignal, so the bindable object itself
     * is never handed out.
     */
    val shutdown: ISignal<Unit> get() = _shutdown
    val invalidateCaches: ISignal<Unit> get() = _invalidateCaches
    val iconStrings: IMutableViewableMap<Int, String> get() = _iconStrings
    val lookAndFeelTheme: IOptProperty<LookAndFeelTheme> get() = _lookAndFeelTheme
    val persistSolutionCaches: IOptProperty<Boolean> get() = _persistSolutionCaches
    val logException: IRdCall<Unit, Unit> get() = _logException
    val startMonitoring: IRdCall<Unit, String> get() = _startMonitoring
    val waveMarketingName: IOptProperty<String> get() = _waveMarketingName
    val isApplicationActive: IOptProperty<Boolean> get() = _isApplicationActive
    //initializer
    init {
        // Only the maps and optional properties get this flag; the calls, the signals and
        // profilingSession do not. Because it is set in init, it is already in place when create
        // binds the model.
        _riderInternalProcesses.optimizeNested = true
        _initialized.optimizeNested = true
        _iconStrings.optimizeNested = true
        _lookAndFeelTheme.optimizeNested = true
        _persistSolutionCaches.optimizeNested = true
        _waveMarketingName.optimizeNested = true
        _isApplicationActive.optimizeNested = true
        
        // Of all the members, only iconStrings is marked async.
        _iconStrings.async = true
    }
    
    init {
        // Each child is paired with the name it is bound under. A new member therefore needs a
        // constructor field, a public accessor, this entry, and a line in print, or it will not be
        // bound or shown.
        bindableChildren.add("getTotalMemory" to _getTotalMemory)
        bindableChildren.add("makeDotMemorySnapshot" to _makeDotMemorySnapshot)
        bindableChildren.add("clearStaticCaches" to _clearStaticCaches)
        bindableChildren.add("profilingSession" to _profilingSession)
        bindableChildren.add("riderInternalProcesses" to _riderInternalProcesses)
        bindableChildren.add("initialized" to _initialized)
        bindableChildren.add("shutdown" to _shutdown)
        bindableChildren.add("invalidateCaches" to _invalidateCaches)
        bindableChildren.add("iconStrings" to _iconStrings)
        bindableChildren.add("lookAndFeelTheme" to _lookAndFeelTheme)
        bindableChildren.add("persistSolutionCaches" to _persistSolutionCaches)
        bindableChildren.add("logException" to _logException)
        bindableChildren.add("startMonitoring" to _startMonitoring)
        bindableChildren.add("waveMarketingName" to _waveMarketingName)
        bindableChildren.add("isApplicationActive" to _isApplicationActive)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdCall<ExpectedMemoryUsage, Long>(ExpectedMemoryUsage, FrameworkMarshallers.Long),
        RdCall<String, Boolean>(FrameworkMarshallers.String, FrameworkMarshallers.Bool),
        RdCall<Unit, Unit>(FrameworkMarshallers.Void, FrameworkMarshallers.Void),
        RdProperty<ProfilingSession?>(null, __ProfilingSessionNullableSerializer),
        RdMap<Int, Int>(FrameworkMarshallers.Int, FrameworkMarshallers.Int),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdMap<Int, String>(FrameworkMarshallers.Int, FrameworkMarshallers.String),
        RdOptionalProperty<LookAndFeelTheme>(LookAndFeelTheme.marshaller),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdCall<Unit, Unit>(FrameworkMarshallers.Void, FrameworkMarshallers.Void),
        RdCall<Unit, String>(FrameworkMarshallers.Void, FrameworkMarshallers.String),
        RdOptionalProperty<String>(FrameworkMarshallers.String),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints the header on its own line and indents every member beneath it; the closing
        // parenthesis is written without a trailing newline.
        printer.println("RdShellModel (")
        printer.indent {
            // Each line writes a label, lets the member print its own state into the same printer,
            // and then ends the line. The order matches the constructor parameters.
            print("getTotalMemory = "); _getTotalMemory.print(printer); println()
            print("makeDotMemorySnapshot = "); _makeDotMemorySnapshot.print(printer); println()
            print("clearStaticCaches = "); _clearStaticCaches.print(printer); println()
            print("profilingSession = "); _profilingSession.print(printer); println()
            print("riderInternalProcesses = "); _riderInternalProcesses.print(printer); println()
            print("initialized = "); _initialized.print(printer); println()
            print("shutdown = "); _shutdown.print(printer); println()
            print("invalidateCaches = "); _invalidateCaches.print(printer); println()
            print("iconStrings = "); _iconStrings.print(printer); println()
            print("lookAndFeelTheme = "); _lookAndFeelTheme.print(printer); println()
            print("persistSolutionCaches = "); _persistSolutionCaches.print(printer); println()
            print("logException = "); _logException.print(printer); println()
            print("startMonitoring = "); _startMonitoring.print(printer); println()
            print("waveMarketingName = "); _waveMarketingName.print(printer); println()
            print("isApplicationActive = "); _isApplicationActive.print(printer); println()
        }
        printer.print(")")
    }
}
