/*
 * Wraps a single ErrorStripeIndicatorStateEnum value and serializes it as that enum's ordinal int.
 * It has no RdId, so it is a plain value, and data-class equality compares only the state.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ErrorStripeIndicatorModel(
    val state: ErrorStripeIndicatorStateEnum
) : IPrintable {
    companion object : IMarshaller<ErrorStripeIndicatorModel> {
        override val _type: Class<ErrorStripeIndicatorModel> = ErrorStripeIndicatorModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ErrorStripeIndicatorModel {
            // The ordinal is decoded inline through values() instead of the enum's marshaller. The
            // encoding is the same, and an out-of-range int throws here too.
            val state = ErrorStripeIndicatorStateEnum.values()[buffer.readInt()]
            return ErrorStripeIndicatorModel(state)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ErrorStripeIndicatorModel) {
            // Writes the ordinal directly; with only HIDDEN defined, the value sent is always 0.
            buffer.writeInt(value.state.ordinal)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("ErrorStripeIndicatorModel (")
        printer.indent {
            print("state = "); this@ErrorStripeIndicatorModel.state.print(printer); println()
        }
        printer.print(")")
    }
}
