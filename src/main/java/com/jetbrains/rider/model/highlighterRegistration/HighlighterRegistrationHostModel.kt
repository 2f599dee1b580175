/*
 * Defines the root protocol extension for highlighter registration, holding two optional reactive
 * properties: whether the backend is ready, and the current registry model. Both constructors are
 * private, so bound instances come only from create in the companion, which also registers every
 * marshaller the model's types need. After binding, both properties are reachable as bindable
 * children under their field names, and print renders them for diagnostics.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.Polymorphic
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class HighlighterRegistrationHostModel private constructor(
    private val _backendReady: RdOptionalProperty<Boolean>,
    private val _registry: RdOptionalProperty<AbstractRegistryModel>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        /**
         * Registers enum marshallers and struct companions so these types can be written to and
         * read from a protocol buffer. The registry property is serialized polymorphically, so the
         * concrete type it holds is resolved through these registrations.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(IdeaEffectType.marshaller)
            serializers.register(com.jetbrains.rider.model.highlighterRegistration.RiderDisplayPriority.marshaller)
            serializers.register(IdeaTextAttributes)
            serializers.register(IdeaTextAttributesKey)
            serializers.register(ReSharperSeverity.marshaller)
            serializers.register(IdeaHighlightInfoType)
            serializers.register(RiderHighlighterModelKind.marshaller)
            serializers.register(com.jetbrains.rider.model.highlighterRegistration.GreedySide.marshaller)
            serializers.register(RiderHighlighterProperties)
            serializers.register(RiderHighlighterRegistrationPack)
            serializers.register(RiderKnownColorsSchemeModels.marshaller)
            serializers.register(RiderColorsSchemeEntry)
            serializers.register(RiderColorsSchemeModel)
            serializers.register(HighlighterData)
            serializers.register(RiderColorSettingsPageModel)
            serializers.register(DefaultRegistryModel)
            serializers.register(CachedRegistryModel)
            serializers.register(com.jetbrains.rider.model.highlighterRegistration.MyList)
        }
        
        fun create(lifetime: Lifetime, protocol: IProtocol): HighlighterRegistrationHostModel   {
            // Root serializers are registered on the protocol before the model is built, so they
            // are in place once the properties start exchanging values.
            com.jetbrains.rider.model.IdeRoot.register(protocol.serializers)
            return HighlighterRegistrationHostModel().apply {
                // Identification comes before binding: the id is derived by mixing the fixed model
                // name into RdId.Null, then bind attaches the model to the protocol for the given
                // lifetime.
                identify(protocol.identity, RdId.Null.mix("HighlighterRegistrationHostModel"))
                bind(lifetime, protocol, "HighlighterRegistrationHostModel")
            }
        }
    }
    override val serializersOwner: ISerializersOwner get() = HighlighterRegistrationHostModel
    override val serializationHash: Long get() = -7167648765567768935L
    
    //fields
    val backendReady: IOptProperty<Boolean> get() = _backendReady
    val registry: IOptProperty<AbstractRegistryModel> get() = _registry
    //initializer
    init {
        _backendReady.optimizeNested = true
    }
    
    init {
        // Each property is listed under its name as a bindable child, which is how identify and
        // bind in create reach it.
        bindableChildren.add("backendReady" to _backendReady)
        bindableChildren.add("registry" to _registry)
    }
    //secondary constructor
    private constructor(
    ) : this(
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdOptionalProperty<AbstractRegistryModel>(Polymorphic<AbstractRegistryModel>())
    )
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("HighlighterRegistrationHostModel (")
        printer.indent {
            print("backendReady = "); _backendReady.print(printer); println()
            print("registry = "); _registry.print(printer); println()
        }
        printer.print(")")
    }
}
