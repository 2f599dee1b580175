/*
 * Holds one add-reference entry as an immutable value that the companion marshaller moves into and
 * out of an AbstractBuffer, while print lays its fields out for a PrettyPrinter. The buffer
 * carries no field names, so read must consume the fields in exactly the order write emits them.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdAddReferenceItem (
    val id: Int,
    val presentation: String,
    val comment: String,
    val tooltip: String,
    val groupId: Int,
    val icon: Icon
) : IPrintable {

    
    /**
     * The companion object is itself the IMarshaller, so the class name can be passed wherever a
     * serializer for this type is expected; _type reports the class it handles.
     */
    companion object : IMarshaller<RdAddReferenceItem> {
        override val _type get() = RdAddReferenceItem::class.java

        
        
        
        

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAddReferenceItem  {
            val id = buffer.readInt()
            val presentation = buffer.readString()
            val comment = buffer.readString()
            val tooltip = buffer.readString()
            val groupId = buffer.readInt()
            // The icon goes through ctx.serializers instead of a fixed reader, so whichever Icon
            // subtype was written is the one rebuilt.
            val icon = ctx.serializers.readPolymorphic<Icon>(ctx, buffer)
            return RdAddReferenceItem(id, presentation, comment, tooltip, groupId, icon)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAddReferenceItem)  {
            buffer.writeInt(value.id)
            buffer.writeString(value.presentation)
            buffer.writeString(value.comment)
            buffer.writeString(value.tooltip)
            buffer.writeInt(value.groupId)
            // This mirrors read: an int, three strings, an int, then the polymorphic icon;
            // reordering a line here without the same change in read shifts every later field.
            ctx.serializers.writePolymorphic(ctx, buffer, value.icon)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdAddReferenceItem (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("presentation = "); presentation.print(printer); println()
            print("comment = "); comment.print(printer); println()
            print("tooltip = "); tooltip.print(printer); println()
            print("groupId = "); groupId.print(printer); println()
            print("icon = "); icon.print(printer); println()
        }
        printer.print(")")
    }
}
