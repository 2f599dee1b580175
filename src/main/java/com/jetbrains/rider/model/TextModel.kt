/*
 * Defines a protocol extension model with no members of its own. Its companion registers
 * marshallers for the text intrinsic types: operations, state, buffer changes, assertions and
 * buffer state. The create method builds an instance, identifies it and binds it. The model refers
 * serialization back to that companion and prints as an empty block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.text.intrinsics.OtOperationMarshaller
import com.jetbrains.rider.framework.text.intrinsics.RdAssertion
import com.jetbrains.rider.framework.text.intrinsics.RdOtState
import com.jetbrains.rider.framework.text.intrinsics.RdTextBufferChange
import com.jetbrains.rider.framework.text.intrinsics.RdTextBufferState
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.string.PrettyPrinter

class TextModel private constructor(): RdExtBase() {
    
    companion object : ISerializersOwner {
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(OtOperationMarshaller)
            serializers.register(RdOtState)
            serializers.register(RdTextBufferChange)
            serializers.register(RdAssertion)
            serializers.register(RdTextBufferState)
        }
        
        /**
         * IdeRoot.register runs on the protocol's serializers before the model is constructed. The
         * identify call must come before bind, so the model already holds its id when it is bound.
         * That id is derived from RdId.Null and the name "TextModel", the same name passed to
         * bind.
         */
        fun create(lifetime: Lifetime, protocol: IProtocol) : TextModel  {
            IdeRoot.register(protocol.serializers)
            
            return TextModel().apply {
                identify(protocol.identity, RdId.Null.mix("TextModel"))
                bind(lifetime, protocol, "TextModel")
            }
        }
        
    }
    override val serializersOwner: ISerializersOwner get() = TextModel
    override val serializationHash: Long get() = 6719722094415850906L
    override fun print(printer: PrettyPrinter) {
        printer.println("TextModel (")
        printer.print(")")
    }
}
