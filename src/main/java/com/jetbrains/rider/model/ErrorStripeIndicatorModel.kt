package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ErrorStripeIndicatorModel : IPrintable {
    companion object : IMarshaller<ErrorStripeIndicatorModel> {
        override val _type: Class<ErrorStripeIndicatorModel> = ErrorStripeIndicatorModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ErrorStripeIndicatorModel {
            return ErrorStripeIndicatorModel()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ErrorStripeIndicatorModel) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("ErrorStripeIndicatorModel (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is ErrorStripeIndicatorModel
    override fun hashCode(): Int = ErrorStripeIndicatorModel::class.java.name.hashCode()
}
