/*
 * Holds one unit-test result and turns it into bytes and back through its companion marshaller,
 * with a readable dump from print. Fields go out in a fixed order, and read must take them back in
 * exactly that order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdUnitTestResultData (
    val status: RdUnitTestStatus,
    val title: String,
    val exceptionLines: String,
    val outputLines: String,
    val isTrimmed: Boolean,
    val serviceMessage: String
) : IPrintable {
    /**
     * The companion is the marshaller, so other marshallers such as RdUnitTestResultItem's call
     * read and write on the class name.
     */
    companion object : IMarshaller<RdUnitTestResultData> {
        override val _type: Class<RdUnitTestResultData> = RdUnitTestResultData::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestResultData {
            // The status arrives as its enum ordinal, so 2 maps to the third constant. Reordering
            // the enum changes what stored data means, and an index outside the constants throws.
            val status = RdUnitTestStatus.values()[buffer.readInt()]
            val title = buffer.readString()
            val exceptionLines = buffer.readString()
            val outputLines = buffer.readString()
            val isTrimmed = buffer.readBoolean()
            val serviceMessage = buffer.readString()
            return RdUnitTestResultData(status, title, exceptionLines, outputLines, isTrimmed, serviceMessage)
        }

        /**
         * Must mirror read step for step: an int ordinal, three strings, a boolean, then a string.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestResultData) {
            buffer.writeInt(value.status.ordinal)
            buffer.writeString(value.title)
            buffer.writeString(value.exceptionLines)
            buffer.writeString(value.outputLines)
            buffer.writeBoolean(value.isTrimmed)
            buffer.writeString(value.serviceMessage)
        }
    }
    /**
     * Prints each field on its own indented line between the opening line and the closing
     * parenthesis.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdUnitTestResultData (")
        printer.indent {
            print("status = "); status.print(printer); println()
            print("title = "); title.print(printer); println()
            print("exceptionLines = "); exceptionLines.print(printer); println()
            print("outputLines = "); outputLines.print(printer); println()
            print("isTrimmed = "); isTrimmed.print(printer); println()
            print("serviceMessage = "); serviceMessage.print(printer); println()
        }
        printer.print(")")
    }
}
