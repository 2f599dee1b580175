/*
 * Defines a root model with no fields of its own. Its constructor is private, so instances come
 * only from create. The companion does two jobs: it lists the marshallers the model registers, and
 * it builds the model by registering the root serializers, giving the model an id and binding it
 * to the protocol under a lifetime.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.string.PrettyPrinter

class ShellModel private constructor(
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(RgbColor)
            serializers.register(RgbaColor)
            serializers.register(ImageSourceIconNode)
            serializers.register(CompositionIconNode)
            serializers.register(RotatedIconNode)
            serializers.register(ShellIconNode)
            serializers.register(ColorIconNode)
            serializers.register(IdeaIconNode)
            // EffectStyle and FontStyle register their marshaller property, while the other types
            // register their companion objects directly.
            serializers.register(EffectStyle.marshaller)
            serializers.register(FontStyle.marshaller)
            serializers.register(ModelRichString)
            serializers.register(ModelRichText)
        }
        
        // Registers the root serializers, then identifies the model and binds it to the protocol
        fun create(lifetime: Lifetime, protocol: IProtocol): ShellModel {
            IdeRoot.register(protocol.serializers)
            
            return ShellModel().apply {
                // The id comes from mixing the fixed name into RdId.Null, so it doesn't depend on
                // the instance, and it is set before bind runs.
                identify(protocol.identity, RdId.Null.mix("ShellModel"))
                bind(lifetime, protocol, "ShellModel")
            }
        }
        
    }
    /**
     * Points at the companion, so the companion's registerSerializersCore supplies this model's
     * serializers.
     */
    override val serializersOwner: ISerializersOwner get() = ShellModel
    override val serializationHash: Long get() = 5143587070315365076L
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ShellModel (")
        printer.print(")")
    }
}
