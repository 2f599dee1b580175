/*
 * Defines a protocol extension that carries one string signal, setTextToClipboard, which callers
 * see only as a read-only source they can subscribe to. The companion's create registers
 * serializers, builds the instance, assigns its id and then binds it to the protocol under the
 * same fixed name, in that order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

class ServicesUtils private constructor(
    private val _setTextToClipboard: RdSignal<String>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        /**
         * Nothing needs registering here, because the only payload is a plain String handled by a
         * framework marshaller.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
        }
        
        fun create(lifetime: Lifetime, protocol: IProtocol): ServicesUtils  {
            IdeRoot.register(protocol.serializers)
            
            return ServicesUtils().apply {
                // The id is mixed from a fixed name, so every instance built through create gets
                // the same id; it is assigned before bind attaches the model to the lifetime.
                identify(protocol.identity, RdId.Null.mix("ServicesUtils"))
                bind(lifetime, protocol, "ServicesUtils")
            }
        }
        
    }
    override val serializersOwner: ISerializersOwner get() = ServicesUtils
    override val serializationHash: Long get() = 2574305868398036061L
    
    //fields
    val setTextToClipboard: ISource<String> get() = _setTextToClipboard
    //initializer
    init {
        // Adding the signal as a named bindable child makes it bind and unbind together with this
        // model.
        bindableChildren.add("setTextToClipboard" to _setTextToClipboard)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdSignal(FrameworkMarshallers.String)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ServicesUtils (")
        printer.indent {
            print("setTextToClipboard = "); _setTextToClipboard.print(printer); println()
        }
        printer.print(")")
    }
}
