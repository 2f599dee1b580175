/*
 * Defines a root-level protocol extension that exposes three remote calls and two optional
 * properties. The calls are a sync impulse, setting one test settings entry and resetting all
 * settings; the properties hold readiness and bulb test state. create is the entry point. It
 * registers the IdeRoot serializers on the protocol, builds the model with the private
 * constructor, gives it an id derived from RdId.Null mixed with the name, and binds it under that
 * same name for the given lifetime. The companion also serves as this extension's serializer
 * owner, registering marshallers for the settings entry and the two test state types.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.Polymorphic
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class TestModel private constructor(
    private val _syncImpulse: RdCall<Unit, Unit>,
    private val _setSetting: RdCall<RdTestSettingsEntry, Unit>,
    private val _resetAllSettings: RdCall<Unit, Unit>,
    private val _ready: RdOptionalProperty<Boolean>,
    private val _bulbTestStateInfo: RdOptionalProperty<BulbTestState>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(RdTestSettingsEntry)
            serializers.register(ReadyTestState)
            serializers.register(NotReadyTestState)
        }
        
        
        fun create(lifetime: Lifetime, protocol: IProtocol): TestModel  {
            IdeRoot.register(protocol.serializers)
            
            return TestModel().apply {
                // identify runs before bind so that the model and its children already have ids
                // when they bind. Deriving the id from a fixed name gives the same id on both
                // sides of the protocol.
                identify(protocol.identity, RdId.Null.mix("TestModel"))
                bind(lifetime, protocol, "TestModel")
            }
        }
        
        
    }
    //fields
    val syncImpulse: IRdCall<Unit, Unit> get() = _syncImpulse
    val setSetting: IRdCall<RdTestSettingsEntry, Unit> get() = _setSetting
    val resetAllSettings: IRdCall<Unit, Unit> get() = _resetAllSettings
    val ready: IOptProperty<Boolean> get() = _ready
    val bulbTestStateInfo: IOptProperty<BulbTestState> get() = _bulbTestStateInfo
    //methods
    //initializer
    init {
        _ready.optimizeNested = true
        _bulbTestStateInfo.optimizeNested = true
    }
    
    init {
        bindableChildren.add("syncImpulse" to _syncImpulse)
        bindableChildren.add("setSetting" to _setSetting)
        bindableChildren.add("resetAllSettings" to _resetAllSettings)
        bindableChildren.add("ready" to _ready)
        bindableChildren.add("bulbTestStateInfo" to _bulbTestStateInfo)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdCall(FrameworkMarshallers.Void, FrameworkMarshallers.Void),
        RdCall(RdTestSettingsEntry, FrameworkMarshallers.Void),
        RdCall(FrameworkMarshallers.Void, FrameworkMarshallers.Void),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<BulbTestState>(Polymorphic())
    )
    
    //equals trait
    //hash code trait
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("TestModel (")
        printer.indent {
            print("syncImpulse = "); _syncImpulse.print(printer); println()
            print("setSetting = "); _setSetting.print(printer); println()
            print("resetAllSettings = "); _resetAllSettings.print(printer); println()
            print("ready = "); _ready.print(printer); println()
            print("bulbTestStateInfo = "); _bulbTestStateInfo.print(printer); println()
        }
        printer.print(")")
    }
    //deepClone
    //contexts
    
    override val serializersOwner: ISerializersOwner get() = TestModel.Companion
    override val serializationHash: Long get() = 7925142738719236316L
}
