/*
 * Carries an optional document offset and a scroll mode. A companion marshaller writes and reads
 * the two fields in the same order, and a printer renders them as an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ScrollingInfo(
    val docOffset: Int?,
    val kind: ScrollKind
) : IPrintable {
    companion object : IMarshaller<ScrollingInfo> {
        override val _type: Class<ScrollingInfo> = ScrollingInfo::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ScrollingInfo {
            // A presence flag comes before the offset; false means null and no int follows, which
            // matches what write emits.
            val docOffset = if (buffer.readBoolean()) buffer.readInt() else null
            // The mode is decoded by ordinal against ScrollKind's three constants, so an int
            // outside 0..2 throws an index error.
            val kind = ScrollKind.values()[buffer.readInt()]
            return ScrollingInfo(docOffset, kind)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ScrollingInfo) {
            if (value.docOffset == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeInt(value.docOffset) }
            buffer.writeInt(value.kind.ordinal)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("ScrollingInfo (")
        printer.indent {
            print("docOffset = "); this@ScrollingInfo.docOffset.print(printer); println()
            print("kind = "); this@ScrollingInfo.kind.print(printer); println()
        }
        printer.print(")")
    }
}
