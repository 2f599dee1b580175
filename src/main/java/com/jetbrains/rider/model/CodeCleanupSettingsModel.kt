/*
 * Defines a protocol extension with no fields of its own that registers the marshallers for the
 * cleanup profile and action types. create must be called in order: it first calls
 * IdeRoot.register on the protocol serializers, then builds the model, identifies it from a fixed
 * name, and finally binds it on the given lifetime under that same name.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.string.PrettyPrinter

class CodeCleanupSettingsModel private constructor(
)
 : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(PsiLanguageTypeModel)
            serializers.register(ProfileBoolSubActionModel)
            serializers.register(ProfileStringSubActionModel)
            serializers.register(ProfileBoolActionModel)
            serializers.register(ProfileComplexActionModel)
            serializers.register(CleanupProfileModel)
        }
        
        
        fun create(lifetime: Lifetime, protocol: IProtocol): CodeCleanupSettingsModel  {
            IdeRoot.register(protocol.serializers)
            
            val res = CodeCleanupSettingsModel()
            // The id depends only on the protocol identity and the fixed name, so every call with
            // the same protocol produces the same id.
            res.identify(protocol.identity, RdId.Null.mix("CodeCleanupSettingsModel"))
            res.bind(lifetime, protocol, "CodeCleanupSettingsModel")
            return res
        }
        
        
    }
    override val serializersOwner: ISerializersOwner get() = CodeCleanupSettingsModel
    override val serializationHash: Long get() = 4508249779628282724L
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CodeCleanupSettingsModel (")
        printer.print(")")
    }
}
