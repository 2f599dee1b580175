/*
 * Exposes a reactive map from GotoKind to SearchPopup as a bindable child of an RdExtBase. Its
 * companion registers the marshallers for the types that travel with the model. The internal
 * no-argument constructor builds the map with the GotoKind key marshaller and the SearchPopup
 * value serializer.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.string.PrettyPrinter

class GotoModel private constructor(
    private val _searchPopups: RdMap<GotoKind, SearchPopup>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Each type the model carries is registered here: GotoKind through its marshaller field,
         * and the others through their companions.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(SearchItemData)
            serializers.register(GotoResultList)
            serializers.register(GotoKind.marshaller)
            serializers.register(SearchPopup)
            serializers.register(GotoInput)
        }
    }
    override val serializersOwner: ISerializersOwner get() = GotoModel
    override val serializationHash: Long get() = -7691456789418675963L
    
    //fields
    val searchPopups: IMutableViewableMap<GotoKind, SearchPopup> get() = _searchPopups
    
    //initializer
    init {
        // The map is registered under the name searchPopups, which is the same label the printer
        // uses.
        bindableChildren.add("searchPopups" to _searchPopups)
    }
    
    //secondary constructor
    internal constructor(
    ) : this(
        RdMap<GotoKind, SearchPopup>(GotoKind.marshaller, SearchPopup)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("GotoModel (")
        printer.indent {
            print("searchPopups = "); _searchPopups.print(printer); println()
        }
        printer.print(")")
    }
}
