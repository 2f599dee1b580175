/*
 * Pairs two version counters, master and slave, into one immutable value. The companion marshaller
 * sends the value as two untagged ints, master first, and rebuilds it from them. `print` gives an
 * indented dump for debugging.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class DocumentVersion (
    val master: Int,
    val slave: Int
) : IPrintable {
    
    companion object : IMarshaller<DocumentVersion> {
        override val _type: Class<DocumentVersion> = DocumentVersion::class.java
        
        /**
         * Field order has to match write exactly: master, then slave. Both are plain ints, so a
         * mismatch would go undetected and swap them.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DocumentVersion  {
            val master = buffer.readInt()
            val slave = buffer.readInt()
            return DocumentVersion(master, slave)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DocumentVersion)  {
            buffer.writeInt(value.master)
            buffer.writeInt(value.slave)
        }
        
        
    }
    /**
     * As a data class, two instances with the same master and slave are equal.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("DocumentVersion (")
        printer.indent {
            print("master = "); master.print(printer); println()
            print("slave = "); slave.print(printer); println()
        }
        printer.print(")")
    }
}
