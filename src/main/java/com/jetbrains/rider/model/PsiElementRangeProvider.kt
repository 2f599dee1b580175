/*
 * Defines a protocol extension that exposes one remote call, getElementRange, which takes
 * HyperlinkHighlightingArgs and answers with a HyperlinkHighlightingResult or null. The companion
 * registers the serializers that the call's types need and builds the nullable result serializer.
 * The no-argument constructor passes that serializer to the RdCall, and init then adds the call as
 * a bindable child so it is bound along with the extension.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.nullable
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.util.string.PrettyPrinter

class PsiElementRangeProvider private constructor(
    private val _getElementRange: RdCall<HyperlinkHighlightingArgs, HyperlinkHighlightingResult?>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers the marshallers that values crossing this call need, so they can be written
         * and read.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(RiderBrowseMode.marshaller)
            serializers.register(HyperlinkHighlightingArgs)
            serializers.register(HyperlinkHighlightingResult)
        }
        
        
        /**
         * Built once in the companion and shared by every instance; wrapping the result serializer
         * lets the call reply with null.
         */
        private val __HyperlinkHighlightingResultNullableSerializer = HyperlinkHighlightingResult.nullable()
    }
    override val serializersOwner: ISerializersOwner get() = PsiElementRangeProvider
    override val serializationHash: Long get() = 6007824380720179369L
    //fields
    val getElementRange: IRdCall<HyperlinkHighlightingArgs, HyperlinkHighlightingResult?> get() = _getElementRange
    //initializer
    init {
        bindableChildren.add("getElementRange" to _getElementRange)
    }
    
    //secondary constructor
    constructor() : this(
        RdCall(HyperlinkHighlightingArgs, __HyperlinkHighlightingResultNullableSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("PsiElementRangeProvider (")
        printer.indent {
            print("getElementRange = "); _getElementRange.print(printer); println()
        }
        printer.print(")")
    }
}
