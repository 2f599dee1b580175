/*
 * Exposes a call that takes a Long and returns a TooltipModel, attached to a markup model
 * extension identified by a string key. The marshaller writes the RdId, then the call, then the
 * key. Read rebuilds the call with the same marshallers before restoring the id. The public
 * constructor takes only the key and creates a fresh call.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.Polymorphic
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class TooltipProviderModel private constructor(
    private val _getTooltip: RdCall<Long, TooltipModel>,
    key: String
) : MarkupModelExtension(key) {
    //companion
    
    companion object : IMarshaller<TooltipProviderModel> {
        override val _type: Class<TooltipProviderModel> = TooltipProviderModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TooltipProviderModel  {
            val _id = RdId.read(buffer)
            // TooltipModel is abstract, so results go through a Polymorphic marshaller rather than
            // a fixed one, while the argument uses the Long marshaller.
            val _getTooltip = RdCall.read(ctx, buffer, FrameworkMarshallers.Long, Polymorphic<TooltipModel>())
            val key = buffer.readString()
            return TooltipProviderModel(_getTooltip, key).withId(_id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TooltipProviderModel)  {
            value.rdid.write(buffer)
            RdCall.write(ctx, buffer, value._getTooltip)
            // The key is written last, after the call, which matches the order read expects.
            buffer.writeString(value.key)
        }
    }
    //fields
    val getTooltip: IRdCall<Long, TooltipModel> get() = _getTooltip
    //initializer
    init {
        // This is set before the init block below adds the call as a bindable child, since init
        // blocks run in declaration order.
        _getTooltip.async = true
    }
    
    init {
        bindableChildren.add("getTooltip" to _getTooltip)
    }
    
    //secondary constructor
    constructor(
        key: String
    ) : this(
        RdCall<Long, TooltipModel>(FrameworkMarshallers.Long, Polymorphic<TooltipModel>()),
        key
    )
    
    //methods
    override fun print(printer: PrettyPrinter){
        printer.println("TooltipProviderModel (")
        printer.indent {
            print("getTooltip = "); _getTooltip.print(printer); println()
            print("key = "); key.print(printer); println()
        }
        printer.print(")")
    }
}
