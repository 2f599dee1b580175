/*
 * Holds a start and end offset as a bindable protocol object. Its marshaller writes the object's
 * RdId before the two offsets, and read puts that id on the new instance through withId. Only the
 * id and the two offsets are sent.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class VisibleRange (
    val startOffset: Int,
    val endOffset: Int
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<VisibleRange> {
        override val _type: Class<VisibleRange> = VisibleRange::class.java
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): VisibleRange  {
            // The id is read first because write puts rdid ahead of the offsets; the order id,
            // start, end must match on both sides.
            val id = RdId.read(buffer)
            val startOffset = buffer.readInt()
            val endOffset = buffer.readInt()
            // withId gives the new object the sender's id.
            return VisibleRange(startOffset, endOffset).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: VisibleRange)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.startOffset)
            buffer.writeInt(value.endOffset)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // For offsets 10 and 25, this prints "VisibleRange (", then the indented lines
        // "startOffset = 10" and "endOffset = 25", then ")".
        printer.println("VisibleRange (")
        printer.indent {
            print("startOffset = "); startOffset.print(printer); println()
            print("endOffset = "); endOffset.print(printer); println()
        }
        printer.print(")")
    }
}
