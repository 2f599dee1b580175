/*
 * Defines a protocol extension whose only member is a signal carrying TooltipDescriptor values.
 * create registers the IdeRoot serializers, gives the new model an id built from a fixed name, and
 * then binds it to the protocol for the given lifetime. The companion's registration hook adds the
 * tooltip marshallers.
 */
package com.jetbrains.rider.model.tooltips

import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.model.IdeRoot
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

class TooltipsModel private constructor(
    private val _message: RdSignal<TooltipDescriptor>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(TooltipType.marshaller)
            serializers.register(TooltipDescriptor)
        }
        
        
        fun create(lifetime: Lifetime, protocol: IProtocol): TooltipsModel  {
            IdeRoot.register(protocol.serializers)
            
            // The id is mixed from the constant name alone, so each create call computes the same
            // id for the model.
            return TooltipsModel().apply {
                identify(protocol.identity, RdId.Null.mix("TooltipsModel"))
                bind(lifetime, protocol, "TooltipsModel")
            }
        }
        
    }
    override val serializersOwner: ISerializersOwner get() = TooltipsModel
    override val serializationHash: Long get() = -2433339974395081079L
    
    //fields
    val message: ISource<TooltipDescriptor> get() = _message
    //initializer
    init {
        bindableChildren.add("message" to _message)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdSignal<TooltipDescriptor>(TooltipDescriptor)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("TooltipsModel (")
        printer.indent {
            print("message = "); _message.print(printer); println()
        }
        printer.print(")")
    }
}
