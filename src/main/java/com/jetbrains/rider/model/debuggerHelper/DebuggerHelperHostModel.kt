/*
 * Defines a protocol extension model that holds two remote calls, one from Int to Boolean and one
 * from String to Boolean. create registers the IdeRoot serializers, builds the model through the
 * no-argument constructor, and then identifies and binds it under a fixed name for the given
 * lifetime. The init block adds both calls as named bindable children, so binding the model also
 * binds them. print walks the same two calls in the same order.
 */
package com.jetbrains.rider.model.debuggerHelper

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.IdeRoot
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.string.PrettyPrinter

class DebuggerHelperHostModel private constructor(
    private val _isProcess64Bit: RdCall<Int, Boolean>,
    private val _isExeWillRunAs64Bit: RdCall<String, Boolean>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        /**
         * Nothing is registered here because both calls use only built-in FrameworkMarshallers for
         * their argument and result types.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        
        
        
        fun create(lifetime: Lifetime, protocol: IProtocol): DebuggerHelperHostModel  {
            IdeRoot.register(protocol.serializers)
            
            return DebuggerHelperHostModel().apply {
                // The id comes from mixing the fixed name into RdId.Null, so every side that
                // creates this model derives the same id.
                identify(protocol.identity, RdId.Null.mix("DebuggerHelperHostModel"))
                bind(lifetime, protocol, "DebuggerHelperHostModel")
            }
        }
        
    }
    override val serializersOwner: ISerializersOwner get() = DebuggerHelperHostModel
    override val serializationHash: Long get() = -5896925660699636680L
    
    //fields
    val isProcess64Bit: IRdCall<Int, Boolean> get() = _isProcess64Bit
    val isExeWillRunAs64Bit: IRdCall<String, Boolean> get() = _isExeWillRunAs64Bit
    //initializer
    init {
        // The string keys are the names under which each call is bound as a child of this model.
        bindableChildren.add("isProcess64Bit" to _isProcess64Bit)
        bindableChildren.add("isExeWillRunAs64Bit" to _isExeWillRunAs64Bit)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdCall(FrameworkMarshallers.Int, FrameworkMarshallers.Bool),
        RdCall(FrameworkMarshallers.String, FrameworkMarshallers.Bool)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("DebuggerHelperHostModel (")
        printer.indent {
            print("isProcess64Bit = "); _isProcess64Bit.print(printer); println()
            print("isExeWillRunAs64Bit = "); _isExeWillRunAs64Bit.print(printer); println()
        }
        printer.print(")")
    }
}
