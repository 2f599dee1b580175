/*
 * Pairs a value id with a list of ObjectProxy entries and sends them over the protocol. The wire
 * layout is valueId, then an element count, then that many elements, each read and written by
 * ObjectProxy's own marshaller. Read mirrors write field for field, so the two must change
 * together. Print shows both fields in an indented block.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ComputeFieldsResult (
    val valueId: Int,
    val fields: List<ObjectProxy>
) : IPrintable {

    companion object : IMarshaller<ComputeFieldsResult> {
        override val _type: Class<ComputeFieldsResult> = ComputeFieldsResult::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ComputeFieldsResult {
            val valueId = buffer.readInt()
            // length-prefixed list of proxies
            val size = buffer.readInt()
            // A negative count stops reading before any list is allocated. A count of zero gives
            // an empty list and reads no elements.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val fields = ArrayList<ObjectProxy>(size)
            // The range 1..size is inclusive, so a size of 3 reads exactly three proxies, and for
            // size 0 the range 1..0 is empty.
            for (i in 1..size) fields.add(ObjectProxy.read(ctx, buffer))
            return ComputeFieldsResult(valueId, fields)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ComputeFieldsResult)  {
            buffer.writeInt(value.valueId)
            // The count goes out before the elements so that read knows how many proxies to take
            // from the buffer.
            buffer.writeInt(value.fields.size)
            for (v in value.fields) ObjectProxy.write(ctx, buffer, v)
        }
    }

    override fun print(printer: PrettyPrinter)  {
        printer.println("ComputeFieldsResult (")
        printer.indent {
            print("valueId = "); valueId.print(printer); println()
            print("fields = "); fields.print(printer); println()
        }
        printer.print(")")
    }
}
