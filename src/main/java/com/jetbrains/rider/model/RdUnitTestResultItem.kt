/*
 * Pairs a test result with an integer element id. It writes the id first and then hands the result
 * to RdUnitTestResult's own marshaller, so that layout sits nested inside this one.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdUnitTestResultItem (
    val elementId: Int,
    val result: RdUnitTestResult
) : IPrintable {
    companion object : IMarshaller<RdUnitTestResultItem> {
        override val _type: Class<RdUnitTestResultItem> = RdUnitTestResultItem::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestResultItem {
            val elementId = buffer.readInt()
            // Reads the nested result straight after the id and consumes exactly the bytes that
            // RdUnitTestResult.write produced.
            val result = RdUnitTestResult.read(ctx, buffer)
            return RdUnitTestResultItem(elementId, result)
        }

        /**
         * Keeps the order used by read, id then result, because swapping them would misread every
         * item.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestResultItem) {
            buffer.writeInt(value.elementId)
            RdUnitTestResult.write(ctx, buffer, value.result)
        }
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdUnitTestResultItem (")
        printer.indent {
            print("elementId = "); elementId.print(printer); println()
            print("result = "); result.print(printer); println()
        }
        printer.print(")")
    }
}
