/*
 * Defines a protocol extension that holds a map of quick documentation sessions keyed by integers.
 * The no-argument constructor creates the RdMap with the Int marshaller for keys and the
 * QuickDocSession marshaller for values, and init adds the map as a bindable child. Callers reach
 * the map through the mutable viewable map interface, so they can add and remove sessions and
 * observe changes.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.string.PrettyPrinter

class QuickDocHostModel private constructor(
    private val _quickDocSessions: RdMap<Int, QuickDocSession>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers the marshallers that this model's types need before their values are
         * serialized.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(QuickDocElementInfo)
            serializers.register(QuickDocNavigationArgs)
            serializers.register(QuickDocSession)
        }
        
        
        
    }
    override val serializersOwner: ISerializersOwner get() = QuickDocHostModel
    override val serializationHash: Long get() = 711765980780327626L
    //fields
    val quickDocSessions: IMutableViewableMap<Int, QuickDocSession> get() = _quickDocSessions
    //initializer
    init {
        bindableChildren.add("quickDocSessions" to _quickDocSessions)
    }
    
    //secondary constructor
    constructor() : this(
        RdMap(FrameworkMarshallers.Int, QuickDocSession)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("QuickDocHostModel (")
        printer.indent {
            print("quickDocSessions = "); _quickDocSessions.print(printer); println()
        }
        printer.print(")")
    }
}
