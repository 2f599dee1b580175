/*
 * Holds an immutable pair of integers, a row and a link position within that row, together with a
 * marshaller that writes them as two plain ints and a pretty printer that lists both.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

@Suppress("unused")
data class LinkInfo (
    val row: Int,
    val linkInRow: Int
) : IPrintable {
    companion object : IMarshaller<LinkInfo> {
        override val _type: Class<LinkInfo> = LinkInfo::class.java
        
        /**
         * Reads row first and linkInRow second to match write. For example, LinkInfo(3, 1) travels
         * as the int 3 followed by the int 1, with no id or length prefix.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LinkInfo {
            val row = buffer.readInt()
            val linkInRow = buffer.readInt()
            return LinkInfo(row, linkInRow)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LinkInfo)  {
            buffer.writeInt(value.row)
            buffer.writeInt(value.linkInRow)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter): Unit {
        // Prints the two fields in declaration order inside a parenthesized, indented block.
        printer.println("LinkInfo (")
        printer.indent {
            print("row = "); row.print(printer); println()
            print("linkInRow = "); linkInRow.print(printer); println()
        }
        printer.print(")")
    }
}
