/*
 * Defines a protocol extension with two live-template endpoints: a signal that carries initial
 * template data and a call that takes a template snapshot and returns a lookup. The public
 * no-argument constructor builds both endpoints with their marshallers, the init block registers
 * them as named bindable children, and the companion registers every live-template data type with
 * the serializer set. The private constructor keeps endpoint creation in one place.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

class LiveTemplateModel private constructor(
    private val _executeTemplate: RdSignal<RdLiveTemplateInitialData>,
    private val _requestLookupItems: RdCall<RdLiveTemplateSnapshot, RdLiveTemplateLookup>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers the eight live-template data types with the given serializer set so values of
         * these types can be marshalled through this model.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(RdLiveTemplateMacro)
            serializers.register(RdLiveTemplateVariable)
            serializers.register(RdLiveTemplateInitialData)
            serializers.register(RdLiveTemplateSnapshot)
            serializers.register(RdLiveTemplateLookup)
            serializers.register(RdLiveTemplateMacroArg)
            serializers.register(RdLiveTemplateVariableRange)
            serializers.register(RdLiveTemplateLookupItem)
        }
        
        
        
        
    }
    override val serializersOwner : ISerializersOwner get() = LiveTemplateModel
    override val serializationHash : Long get() = -6678828505976186127L
    
    //fields
    val executeTemplate : ISource<RdLiveTemplateInitialData> get() = _executeTemplate
    val requestLookupItems : IRdCall<RdLiveTemplateSnapshot, RdLiveTemplateLookup> get() = _requestLookupItems
    //initializer
    init {
        // The names given here identify each child when the extension is bound.
        bindableChildren.add("executeTemplate" to _executeTemplate)
        bindableChildren.add("requestLookupItems" to _requestLookupItems)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdSignal(RdLiveTemplateInitialData),
        RdCall(RdLiveTemplateSnapshot, RdLiveTemplateLookup)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("LiveTemplateModel (")
        printer.indent {
            print("executeTemplate = "); _executeTemplate.print(printer); println()
            print("requestLookupItems = "); _requestLookupItems.print(printer); println()
        }
        printer.print(")")
    }
}
