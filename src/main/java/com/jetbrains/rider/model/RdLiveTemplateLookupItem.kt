/*
 * Describes a live template entry for a lookup list: its text and an optional icon. Because Icon
 * can be any subtype, the marshaller writes it through the polymorphic serializers after a
 * presence flag. Read takes the text first, then the flag, and decodes the icon only when the flag
 * is true.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdLiveTemplateLookupItem (
    val text: String,
    val icon: Icon?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdLiveTemplateLookupItem> {
        override val _type: Class<RdLiveTemplateLookupItem> = RdLiveTemplateLookupItem::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdLiveTemplateLookupItem  {
            val text = buffer.readString()
            val icon = if (buffer.readBoolean()) ctx.serializers.readPolymorphic<Icon>(ctx, buffer) else null
            return RdLiveTemplateLookupItem(text, icon)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdLiveTemplateLookupItem)  {
            buffer.writeString(value.text)
            // For a null icon only false follows the text; otherwise true is written and then the
            // icon with its runtime type.
            if (value.icon == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); ctx.serializers.writePolymorphic(ctx, buffer, value.icon) }
        }
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdLiveTemplateLookupItem (")
        printer.indent {
            print("text = "); text.print(printer); println()
            print("icon = "); icon.print(printer); println()
        }
        printer.print(")")
    }
}
