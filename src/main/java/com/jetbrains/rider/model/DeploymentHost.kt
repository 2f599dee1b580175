/*
 * Defines the protocol extension holding one deploy call that takes deployment arguments and
 * returns a deployment result. Both sides are typed by abstract bases and serialized
 * polymorphically. The companion therefore registers the Xamarin Android and iOS argument and
 * result types plus the result status marshaller. The init blocks mark the call async and add it
 * to bindableChildren as the child named deploy.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.Polymorphic
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.util.string.PrettyPrinter

class DeploymentHost private constructor(
    private val _deploy: RdCall<DeploymentArgsBase, DeploymentResultBase>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        override fun registerSerializersCore(serializers: ISerializers)  {
            // The call's argument and result go through Polymorphic serializers, so the concrete
            // subclasses they carry are registered here beside the status enum marshaller.
            serializers.register(XamarinAndroidDeploymentArgs)
            serializers.register(XamarinIOSDeploymentArgs)
            serializers.register(DeploymentResultStatus.marshaller)
            serializers.register(XamarinAndroidDeploymentResult)
            serializers.register(XamarinIOSDeploymentResult)
        }
        
        
        
        
    }
    //initializer
    init {
        _deploy.async = true
    }
    
    /**
     * Runs after the async flag is set, so the call is configured before it is listed for binding
     * under the key deploy.
     */
    init {
        bindableChildren.add("deploy" to _deploy)
    }
    
    //secondary constructor
    constructor() : this(
        RdCall<DeploymentArgsBase, DeploymentResultBase>(Polymorphic<DeploymentArgsBase>(), Polymorphic<DeploymentResultBase>())
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("DeploymentHost (")
        printer.indent {
            print("deploy = "); _deploy.print(printer); println()
        }
        printer.print(")")
    }
    
    override val serializersOwner get() = DeploymentHost
    
    override val serializationHash get() = -5921041173231277660L
    
    //fields
    val deploy: IRdCall<DeploymentArgsBase, DeploymentResultBase> get() = _deploy
}
