/*
 * Holds a reactive map from int keys to RdCancelableProgress values and exposes it as a protocol
 * extension. create registers serializers on the protocol and builds the host with an empty map.
 * It then gives the host an id derived from a fixed name and binds it under that same name for the
 * given lifetime. The map is the only bindable child, so it is bound together with the host.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IViewableMap
import com.jetbrains.rider.util.string.PrettyPrinter

class RdActionExecutionContextHost private constructor(
    private val _progressState: RdMap<Int, RdCancelableProgress>
) : RdExtBase() {
    
    companion object : ISerializersOwner {
        
        /**
         * Adds the RdCancelableProgress marshaller, which the map uses to encode its values.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(RdCancelableProgress)
        }
        
        
        /**
         * Registers serializers first, then runs identify before bind, so the host and its map
         * already carry ids when binding starts.
         */
        fun create(lifetime: Lifetime, protocol: IProtocol): RdActionExecutionContextHost {
            IdeRoot.register(protocol.serializers)
            
            return RdActionExecutionContextHost().apply {
                // The id is mixed only from a fixed name, so every host created this way gets the
                // same id for a given protocol identity.
                identify(protocol.identity, RdId.Null.mix("RdActionExecutionContextHost"))
                bind(lifetime, protocol, "RdActionExecutionContextHost")
            }
        }
        
    }
    override val serializersOwner: ISerializersOwner get() = RdActionExecutionContextHost
    override val serializationHash: Long get() = 3641477630517780360L
    
    init {
        bindableChildren.add("progressState" to _progressState)
    }
    
    /**
     * Keys use the int marshaller and values use RdCancelableProgress as their marshaller; the map
     * starts empty.
     */
    private constructor() : this(
        RdMap<Int, RdCancelableProgress>(FrameworkMarshallers.Int, RdCancelableProgress)
    )
    
    override fun print(printer: PrettyPrinter) {
        printer.println("RdActionExecutionContextHost (")
        printer.indent {
            print("progressState = "); _progressState.print(printer); println()
        }
        printer.print(")")
    }
    
    /**
     * Typed as IViewableMap, so callers view and subscribe to entries without depending on the
     * RdMap type.
     */
    val progressState: IViewableMap<Int, RdCancelableProgress> get() = _progressState
}
