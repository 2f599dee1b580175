/*
 * A protocol extension exposing a single remote call that takes DebugCompletionParameters and
 * returns a CompletionList. Its companion registers the parameters serializer and reports a fixed
 * serialization hash for the extension. The call is marked async and then registered as a bindable
 * child.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.util.string.PrettyPrinter

class DebugCompletionProvider private constructor(
    private val _getCompletions: RdCall<DebugCompletionParameters, CompletionList>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        override fun registerSerializersCore(serializers: ISerializers)  {
            // Only the parameters type is registered here; the CompletionList marshaller is handed
            // straight to the RdCall in the secondary constructor.
            serializers.register(DebugCompletionParameters)
        }
        
    }
    override val serializersOwner: ISerializersOwner get() = DebugCompletionProvider
    override val serializationHash: Long get() = 5390767143325118442L
    
    //fields
    val getCompletions: IRdCall<DebugCompletionParameters, CompletionList> get() = _getCompletions
    //initializer
    init {
        // Kotlin runs init blocks in declaration order, so async is set before the call is added
        // to bindableChildren.
        _getCompletions.async = true
    }
    
    init {
        bindableChildren.add("getCompletions" to _getCompletions)
    }
    
    //secondary constructor
    constructor(
    ) : this(
        RdCall<DebugCompletionParameters, CompletionList>(DebugCompletionParameters, CompletionList)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("DebugCompletionProvider (")
        printer.indent {
            print("getCompletions = "); _getCompletions.print(printer); println()
        }
        printer.print(")")
    }
}
