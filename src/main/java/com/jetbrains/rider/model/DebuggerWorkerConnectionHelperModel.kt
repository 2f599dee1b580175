/*
 * Holds the debugger worker's connection helpers: a reactive map from Long keys to Int ports and a
 * call that maps one String to another. Both members use the framework's built-in primitive
 * marshallers, so the companion has no custom serializers to register. The init blocks list the
 * map and the call as named bindable children. The no-argument constructor is public, and unlike
 * DebugContextActionsHostModel, this class has no `create` function that identifies and binds it.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.string.PrettyPrinter

class DebuggerWorkerConnectionHelperModel private constructor(
    private val _ports: RdMap<Long, Int>,
    private val _getDbgShimPath: RdCall<String, String>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * This is left empty because Long, Int and String are covered by FrameworkMarshallers.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        
    }
    override val serializersOwner: ISerializersOwner get() = DebuggerWorkerConnectionHelperModel
    /**
     * This is a fixed constant returned as the model's serialization hash.
     */
    override val serializationHash: Long get() = 5366630517483330004L
    
    //fields
    val ports: IMutableViewableMap<Long, Int> get() = _ports
    /**
     * The call is exposed through IRdCall, while the RdCall stays private.
     */
    val getDbgShimPath: IRdCall<String, String> get() = _getDbgShimPath
    //initializer
    init {
        // This is set at construction, before any binding happens.
        _ports.optimizeNested = true
    }
    
    init {
        bindableChildren.add("ports" to _ports)
        bindableChildren.add("getDbgShimPath" to _getDbgShimPath)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdMap<Long, Int>(FrameworkMarshallers.Long, FrameworkMarshallers.Int),
        RdCall<String, String>(FrameworkMarshallers.String, FrameworkMarshallers.String)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // The output is the model name, the ports map, then the call, each on its own indented
        // line.
        printer.println("DebuggerWorkerConnectionHelperModel (")
        printer.indent {
            print("ports = "); _ports.print(printer); println()
            print("getDbgShimPath = "); _getDbgShimPath.print(printer); println()
        }
        printer.print(")")
    }
}
