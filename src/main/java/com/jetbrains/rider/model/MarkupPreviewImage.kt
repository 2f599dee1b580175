/*
 * Carries a preview image as an optional list of bytes plus a height and a width, and converts it
 * to and from a buffer through the companion marshaller. Read and write must keep the same order:
 * the id, then a presence flag with a length-prefixed byte run, then height, then width. Print
 * shows the same three fields as an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class MarkupPreviewImage (
    val bytes: List<Byte>?,
    val height: Double,
    val width: Double
) : RdBindableBase() {
    companion object : IMarshaller<MarkupPreviewImage> {
        override val _type: Class<MarkupPreviewImage> = MarkupPreviewImage::class.java
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MarkupPreviewImage  {
            // The id comes first because write emits rdid before any field, and withId attaches it
            // to the rebuilt object.
            val id = RdId.read(buffer)
            // a leading flag tells whether the byte list is present
            val bytes = if (!buffer.readBoolean()) null else {
                val size = buffer.readInt()
                // A negative count can't be a valid length, so reading stops with an exception
                // instead of building a list.
                if (size < 0) throw NullPointerException("Length of array is negative: $size")
                val list = ArrayList<Byte>(size)
                // The range 1..size reads exactly size bytes; for size 0 it is empty, giving an
                // empty list rather than null, and for size 3 it reads three bytes.
                for (i in 1..size) list.add(buffer.readByte())
                list
            }
            // Height is read before width, matching the order write uses.
            val height = buffer.readDouble()
            val width = buffer.readDouble()
            return MarkupPreviewImage(bytes, height, width).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MarkupPreviewImage)  {
            value.rdid.write(buffer)
            // The flag and block written here are what read checks with readBoolean and then the
            // int length.
            buffer.writeNullable(value.bytes) {
                buffer.writeInt(it.size)
                for (b in it) buffer.writeByte(b)
            }
            buffer.writeDouble(value.height)
            buffer.writeDouble(value.width)
        }
        
        
    }
    
    override fun print(printer: PrettyPrinter)  {
        printer.println("MarkupPreviewImage (")
        run { 
            printer.indent { 
                print("bytes = "); bytes.print(printer); println()
                print("height = "); height.print(printer); println()
                print("width = "); width.print(printer); println()
            }
        }
        printer.print(")")
    }
}
