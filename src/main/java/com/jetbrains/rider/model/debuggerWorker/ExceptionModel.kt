/*
 * Holds an exception's type name, message, full text and handling kind, plus an optional inner
 * exception, and marshals them through the companion. The inner exception goes through the
 * polymorphic serializers in ctx, so it may be any registered subclass of ExceptionModelBase. A
 * chain of inner exceptions is read and written by nested calls, one per level.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ExceptionModel(
    val type: String,
    val message: String,
    val fullInfo: String,
    val exceptionType: ExceptionModelType,
    val innerException: ExceptionModelBase?
) : ExceptionModelBase() {
    companion object : IMarshaller<ExceptionModel> {
        override val _type: Class<ExceptionModel> = ExceptionModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExceptionModel {
            val type = buffer.readString()
            val message = buffer.readString()
            val fullInfo = buffer.readString()
            // Handled, Unhandled and UserUnhandled arrive as 0, 1 and 2, and any other int makes
            // values() throw.
            val exceptionType = ExceptionModelType.values()[buffer.readInt()]
            // A false flag ends the chain. A true flag hands the rest to readPolymorphic, which
            // can reach this method again for a nested ExceptionModel.
            val innerException = if (buffer.readBoolean()) ctx.serializers.readPolymorphic<ExceptionModelBase>(ctx, buffer) else null
            return ExceptionModel(type, message, fullInfo, exceptionType, innerException)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExceptionModel) {
            buffer.writeString(value.type)
            buffer.writeString(value.message)
            buffer.writeString(value.fullInfo)
            buffer.writeInt(value.exceptionType.ordinal)
            if (value.innerException == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); ctx.serializers.writePolymorphic(ctx, buffer, value.innerException) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("ExceptionModel (")
        printer.indent {
            print("type = "); this@ExceptionModel.type.print(printer); println()
            print("message = "); this@ExceptionModel.message.print(printer); println()
            print("fullInfo = "); this@ExceptionModel.fullInfo.print(printer); println()
            print("exceptionType = "); this@ExceptionModel.exceptionType.print(printer); println()
            print("innerException = "); this@ExceptionModel.innerException.print(printer); println()
        }
        printer.print(")")
    }
}
