/*
 * Groups diagnostics state shared over the protocol: a memory usage indicator, a string-keyed map
 * of special paths, optional recording and backend assert mode properties, and a string signal for
 * asserts from the backend. The companion registers the marshallers for the model types used here.
 * The no-argument constructor builds every child with its marshaller. The init blocks then
 * configure the two properties and add each child to bindableChildren by name, and print dumps the
 * children one per line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

class DiagnosticsModel private constructor(
    private val _memoryUsageIndicator: RdMemoryUsageIndicator, 
    private val _specialPaths: RdMap<String, RdSpecialPath>, 
    private val _recording: RdOptionalProperty<Boolean>, 
    private val _backendAssertMode: RdOptionalProperty<AssertMode>, 
    private val _assertFromBackend: RdSignal<String>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Enums are registered through their marshaller fields, classes through their companions;
         * RdSpecialPath also serves directly as the value marshaller of specialPaths below.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(AssertMode.marshaller)
            serializers.register(RdMemoryUsageIndicator)
            serializers.register(RdSpecialPath)
            serializers.register(RdMemoryUsageState)
            serializers.register(RdProtocolStatistic)
            serializers.register(RdSpecialPathKind.marshaller)
        }
        
        
        
        
    }
    //fields
    val memoryUsageIndicator: RdMemoryUsageIndicator get() = _memoryUsageIndicator
    /**
     * The map is exposed as mutable and viewable, so callers can both change entries and watch
     * them.
     */
    val specialPaths: IMutableViewableMap<String, RdSpecialPath> get() = _specialPaths
    val recording: IOptProperty<Boolean> get() = _recording
    val backendAssertMode: IOptProperty<AssertMode> get() = _backendAssertMode
    /**
     * Only the ISource view of the signal is exposed, for listening to assert messages.
     */
    val assertFromBackend: ISource<String> get() = _assertFromBackend
    //initializer
    init {
        // Set on both optional properties before the next block lists them as bindable children.
        _recording.optimizeNested = true
        _backendAssertMode.optimizeNested = true
    }
    
    init {
        // Each child is registered under a fixed string name, in the same order as the constructor
        // parameters.
        bindableChildren.add("memoryUsageIndicator" to _memoryUsageIndicator)
        bindableChildren.add("specialPaths" to _specialPaths)
        bindableChildren.add("recording" to _recording)
        bindableChildren.add("backendAssertMode" to _backendAssertMode)
        bindableChildren.add("assertFromBackend" to _assertFromBackend)
    }
    
    //secondary constructor
    constructor() : this(
        RdMemoryUsageIndicator(),
        RdMap<String, RdSpecialPath>(FrameworkMarshallers.String, RdSpecialPath),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<AssertMode>(AssertMode.marshaller),
        RdSignal<String>(FrameworkMarshallers.String)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("DiagnosticsModel (")
        // Inside indent the printer is the receiver, so each child is written on its own indented
        // line between the header and the closing parenthesis.
        printer.indent {
            print("memoryUsageIndicator = "); _memoryUsageIndicator.print(printer); println()
            print("specialPaths = "); _specialPaths.print(printer); println()
            print("recording = "); _recording.print(printer); println()
            print("backendAssertMode = "); _backendAssertMode.print(printer); println()
            print("assertFromBackend = "); _assertFromBackend.print(printer); println()
        }
        printer.print(")")
    }
    
    override val serializersOwner get() = DiagnosticsModel
    
    override val serializationHash get() = 1943390220242218L
}
