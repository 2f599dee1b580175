/*
 * Carries one item to copy, an integer id plus an optional name, and moves it to and from a buffer
 * through the companion marshaller. Read and write must visit the fields in the same order, id
 * first and then the name, or every later field in the stream is misread. The print method gives
 * an indented, readable dump of both fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdCopyItemData (
    val itemId: Int,
    val customName: String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdCopyItemData> {
        override val _type: Class<RdCopyItemData> = RdCopyItemData::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCopyItemData  {
            // The id comes before the presence flag because write emits itemId first.
            val itemId = buffer.readInt()
            // a leading flag tells whether the name is present
            val customName = if (buffer.readBoolean()) buffer.readString() else null
            return RdCopyItemData(itemId, customName)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCopyItemData)  {
            buffer.writeInt(value.itemId)
            // Read expects a boolean flag here, followed by the string only when the flag is true,
            // so this call must produce exactly that layout.
            buffer.writeNullable(value.customName) { buffer.writeString(it) }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdCopyItemData (")
        printer.indent {
            print("itemId = "); itemId.print(printer); println()
            print("customName = "); customName.print(printer); println()
        }
        printer.print(")")
    }
}
