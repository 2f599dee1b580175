/*
 * Defines a protocol extension that exposes one call taking a Boolean and returning a
 * CalculateProcessesResult. create first registers serializers on the protocol. It then identifies
 * the model with an id derived from its name and binds it under that same name. The call is listed
 * in bindableChildren, so binding the model also reaches the call. The companion registers the
 * marshallers for RdProcessInfo, CalculateProcessesResult and PlatformKind, and supplies the
 * serialization hash that the instance reports.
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
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.string.PrettyPrinter

class MsClrProcessEnumeratorModel private constructor(
    private val _calculateProcesses: RdCall<Boolean, CalculateProcessesResult>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Adds the marshallers for the data types this model uses, then registers the model class
         * itself.
         */
        override fun registerSerializersCore(serializers: ISerializers) {
            serializers.register(RdProcessInfo)
            serializers.register(CalculateProcessesResult)
            serializers.register(PlatformKind.marshaller)
            MsClrProcessEnumeratorModel.register(serializers)
        }
        
        fun create(lifetime: Lifetime, protocol: IProtocol): MsClrProcessEnumeratorModel {
            // Serializers are registered on the protocol before the model is identified or bound.
            MsClrProcessEnumeratorModel.register(protocol.serializers)
            
            val model = MsClrProcessEnumeratorModel()
            // The id is mixed from the null id and the fixed model name, so creating the model
            // with the same identity always yields the same id.
            model.identify(protocol.identity, RdId.Null.mix("MsClrProcessEnumeratorModel"))
            model.bind(lifetime, protocol, "MsClrProcessEnumeratorModel")
            return model
        }
        
        
        const val serializationHash = -3003142435538875350L
        
    }
    override val serializersOwner: ISerializersOwner get() = MsClrProcessEnumeratorModel
    override val serializationHash: Long get() = MsClrProcessEnumeratorModel.serializationHash
    
    //fields
    val calculateProcesses: IRdCall<Boolean, CalculateProcessesResult> get() = _calculateProcesses
    //initializer
    init {
        // Registering the call as a named bindable child lets the model's bind bind it under the
        // name calculateProcesses.
        bindableChildren.add("calculateProcesses" to _calculateProcesses)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdCall(FrameworkMarshallers.Bool, CalculateProcessesResult)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("MsClrProcessEnumeratorModel (")
        printer.indent {
            print("calculateProcesses = "); _calculateProcesses.print(printer); println()
        }
        printer.print(")")
    }
}
