/*
 * Bundles a request-response call and a one-way signal, both carrying TypeData, as an extension
 * model. The call answers a TypeData with a Boolean, and the signal only delivers TypeData values.
 * Both are registered as named children so they bind with the model, and the companion registers
 * the TypeData marshaller.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter

class TypingAssistModel private constructor(
    private val _emulateType: RdCall<TypeData, Boolean>,
    private val _readonlyType: RdSignal<TypeData>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        /**
         * Registers TypeData's marshaller with the shared serializers used by this model.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(TypeData)
        }
        
        
    }
    override val serializersOwner: ISerializersOwner get() = TypingAssistModel
    override val serializationHash: Long get() = 5665207816566981510L
    //fields
    val emulateType: IRdCall<TypeData, Boolean> get() = _emulateType
    val readonlyType: ISignal<TypeData> get() = _readonlyType
    //initializer
    init {
        bindableChildren.add("emulateType" to _emulateType)
        bindableChildren.add("readonlyType" to _readonlyType)
    }
    //constructor
    constructor() : this(
        RdCall(TypeData, FrameworkMarshallers.bool),
        RdSignal(TypeData)
    )
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("TypingAssistModel (")
        printer.indent {
            print("emulateType = "); _emulateType.print(printer); println()
            print("readonlyType = "); _readonlyType.print(printer); println()
        }
        printer.print(")")
    }
}
