/*
 * Declares the protocol extension that carries Entity Framework responses through a single
 * showResponse signal. Its companion registers the marshallers for the request, the two response
 * types and the log level enum. The public no-argument constructor builds the signal, and the init
 * block registers it as a bindable child.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.Polymorphic
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter

class RdEntityFrameworkHost private constructor(
    private val _showResponse: RdSignal<RdEntityFrameworkResponseBase>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(RdEntityFrameworkEnableMigrationsRequest)
            serializers.register(RdEntityFrameworkResponse)
            serializers.register(RdEntityFrameworkResponseWithExtraText)
            serializers.register(RdEntityFrameworkLogLevel.marshaller)
        }
        
        
        
        
    }
    /**
     * Points at the companion, so the serializers registered in registerSerializersCore are the
     * ones used for this extension.
     */
    override val serializersOwner: ISerializersOwner get() = RdEntityFrameworkHost
    override val serializationHash: Long get() = -7552021094365228847L
    
    //fields
    val showResponse: ISignal<RdEntityFrameworkResponseBase> get() = _showResponse
    //initializer
    init {
        // The name given here is the key that the signal is bound under, so changing it alters the
        // binding identity.
        bindableChildren.add("showResponse" to _showResponse)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdSignal<RdEntityFrameworkResponseBase>(Polymorphic<RdEntityFrameworkResponseBase>())
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdEntityFrameworkHost (")
        printer.indent {
            // Prints the signal object itself rather than any value it has carried.
            print("showResponse = "); _showResponse.print(printer); println()
        }
        printer.print(")")
    }
    
}
