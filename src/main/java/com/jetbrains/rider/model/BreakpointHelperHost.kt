/*
 * Exposes one asynchronous remote call that takes a SourcePositionInfo and answers with a
 * BreakpointVariantList, attached to the protocol as an extension. The companion registers the
 * marshallers the payloads need, the init block configures the call and adds it to the bindable
 * children, and print renders the call nested inside the host's own parenthesized block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.util.string.PrettyPrinter

class BreakpointHelperHost private constructor(
    private val _getPossibleBreakpointVariants: RdCall<SourcePositionInfo, BreakpointVariantList>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        /**
         * Registers each payload type so that polymorphic reads and writes, such as the items in a
         * variant list, can find a concrete marshaller.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(BreakpointVariantModel)
            serializers.register(DummyBreakpointVariantModel)
            serializers.register(BreakpointVariantList)
            serializers.register(SourcePositionInfo)
        }
        
        
        
        
    }
    override val serializersOwner: ISerializersOwner get() = BreakpointHelperHost
    override val serializationHash: Long get() = -3624441693831390706L
    
    //fields
    val getPossibleBreakpointVariants: IRdCall<SourcePositionInfo, BreakpointVariantList> get() = _getPossibleBreakpointVariants
    //initializer
    init {
        // The call is marked async before it is added as a child, so the setting is already in
        // place when it binds.
        _getPossibleBreakpointVariants.async = true
        
        // Adding the call under this key is what lets it bind together with the extension.
        bindableChildren.add("getPossibleBreakpointVariants" to _getPossibleBreakpointVariants)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdCall<SourcePositionInfo, BreakpointVariantList>(SourcePositionInfo, BreakpointVariantList)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BreakpointHelperHost (")
        printer.indent {
            print("getPossibleBreakpointVariants = "); _getPossibleBreakpointVariants.print(printer); println()
        }
        printer.print(")")
    }
}
