/*
 * Wraps a single Icon as a ProtoViewModel that can be sent over the wire. The companion marshaller
 * first writes the object's RdId and then the icon through the polymorphic serializers, and read
 * takes them back in that same order before reattaching the id with withId. print renders the icon
 * on its own indented line under the type name.
 */
package com.jetbrains.rider.model.popups

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.model.Icon
import com.jetbrains.rider.util.string.PrettyPrinter

class RdThemedIconViewModel (
    val icon: Icon
) : ProtoViewModel()
{
    companion object : IMarshaller<RdThemedIconViewModel> {
        override val _type: Class<RdThemedIconViewModel> = RdThemedIconViewModel::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdThemedIconViewModel {
            // The id is read first because write emits it before the icon. If either side changed
            // the order, the icon bytes would be taken as the id.
            val id = RdId.read(buffer)
            val icon = ctx.serializers.readPolymorphic<Icon>(ctx, buffer)
            return RdThemedIconViewModel(icon).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdThemedIconViewModel)  {
            value.rdid.write(buffer)
            ctx.serializers.writePolymorphic(ctx, buffer, value.icon)
        }
    }
    
    override fun print(printer: PrettyPrinter) {
        printer.println("RdThemedIconViewModel (")
        printer.indent {
            print("icon = "); icon.print(printer); println()
        }
        printer.print(")")
    }
}
