/*
 * Links an item descriptor to an optional parent id. A null parentId is written as a lone false
 * flag. The descriptor travels through the context's polymorphic serializers because its declared
 * type is the base RdProjectModelItemDescriptor, which RdProjectFileDescriptor and
 * RdProjectReferenceDescriptor extend.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdProjectModelItem(
    val parentId: Int?,
    val descriptor: RdProjectModelItemDescriptor
) : IPrintable {
    companion object : IMarshaller<RdProjectModelItem> {
        override val _type: Class<RdProjectModelItem> = RdProjectModelItem::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectModelItem {
            // The flag separates a missing parent from parent id 0: null writes false, while 0
            // writes true then 0.
            val parentId = if (buffer.readBoolean()) buffer.readInt() else null
            // Read must follow the parent id with the descriptor, in the same order write emits
            // them.
            val descriptor = ctx.serializers.readPolymorphic<RdProjectModelItemDescriptor>(ctx, buffer)
            return RdProjectModelItem(parentId, descriptor)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectModelItem) {
            if (value.parentId == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeInt(value.parentId) }
            ctx.serializers.writePolymorphic(ctx, buffer, value.descriptor)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdProjectModelItem (")
        printer.indent {
            print("parentId = "); this@RdProjectModelItem.parentId.print(printer); println()
            print("descriptor = "); this@RdProjectModelItem.descriptor.print(printer); println()
        }
        printer.print(")")
    }
}
