/*
 * Extends a markup model with a leftClick signal of RdGutterExecutionRequest values, keyed by a
 * string that is handed to MarkupModelExtension. The marshaller writes the object's id, then the
 * signal, then the key. Read restores them in the same order and then reapplies the id with
 * withId. The public constructor creates a fresh signal that uses RdGutterExecutionRequest as its
 * serializer.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class GutterMarkActionModel private constructor(
    private val _leftClick: RdSignal<RdGutterExecutionRequest>,
    key: String
) : MarkupModelExtension(key) {
    //companion
    
    companion object : IMarshaller<GutterMarkActionModel> {
        override val _type: Class<GutterMarkActionModel> = GutterMarkActionModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GutterMarkActionModel  {
            // The id has to be read first because write emits rdid before the signal. Read
            // attaches the id only after construction, through withId.
            val id = RdId.read(buffer)
            val _leftClick = RdSignal.read(ctx, buffer, RdGutterExecutionRequest)
            val key = buffer.readString()
            return GutterMarkActionModel(_leftClick, key).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GutterMarkActionModel)  {
            value.rdid.write(buffer)
            RdSignal.write(ctx, buffer, value._leftClick)
            buffer.writeString(value.key)
        }
    }
    //fields
    val leftClick: ISignal<RdGutterExecutionRequest> get() = _leftClick
    //initializer
    init {
        // Adding the signal as a bindable child under the name leftClick places it in the model's
        // binding, next to the key that is passed to the base class.
        bindableChildren.add("leftClick" to _leftClick)
    }
    
    //secondary constructor
    constructor(key: String) : this(
        RdSignal<RdGutterExecutionRequest>(RdGutterExecutionRequest),
        key
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("GutterMarkActionModel (")
        printer.indent {
            print("leftClick = "); _leftClick.print(printer); println()
            print("key = "); key.print(printer); println()
        }
        printer.print(")")
    }
}
