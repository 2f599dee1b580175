/*
 * Wraps a test status in a printable value whose companion object reads and writes it as a single
 * int.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdUnitTestResult(
    val status: RdUnitTestStatus
) : IPrintable {
    companion object : IMarshaller<RdUnitTestResult> {
        override val _type: Class<RdUnitTestResult> = RdUnitTestResult::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestResult {
            // The status is decoded straight from its ordinal rather than through
            // RdUnitTestStatus.marshaller. Both use the same encoding, so Failed travels as 2
            // either way.
            val status = RdUnitTestStatus.values()[buffer.readInt()]
            return RdUnitTestResult(status)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestResult) {
            buffer.writeInt(value.status.ordinal)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdUnitTestResult (")
        printer.indent {
            print("status = "); this@RdUnitTestResult.status.print(printer); println()
        }
        printer.print(")")
    }
}
