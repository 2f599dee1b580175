/*
 * Holds one integer item id and serializes it as a single int, with no RdId and no reactive parts.
 * Read and write are exact mirrors, and print emits a one-field labelled block. As a data class,
 * its equality and hashing come from itemId alone.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class CompleteData(
    val itemId: Int
) : IPrintable {
    companion object : IMarshaller<CompleteData> {
        override val _type: Class<CompleteData> = CompleteData::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompleteData {
            // The whole wire form is this single int, so read consumes exactly one int from the
            // buffer.
            val itemId = buffer.readInt()
            return CompleteData(itemId)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompleteData) {
            buffer.writeInt(value.itemId)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("CompleteData (")
        printer.indent {
            print("itemId = "); this@CompleteData.itemId.print(printer); println()
        }
        printer.print(")")
    }
}
