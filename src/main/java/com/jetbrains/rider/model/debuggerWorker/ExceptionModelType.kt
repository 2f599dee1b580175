/*
 * Lists how an exception was handled and marshals each choice as its ordinal int.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class ExceptionModelType {
    Handled,
    Unhandled,
    UserUnhandled;

    companion object {
        val marshaller: IMarshaller<ExceptionModelType> = object : IMarshaller<ExceptionModelType> {
            override val _type: Class<ExceptionModelType> = ExceptionModelType::class.java
            // Indexes values() with the stored int, so 2 gives UserUnhandled and anything outside
            // 0..2 throws. Adding constants only at the end keeps older numbers valid.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ExceptionModelType = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ExceptionModelType) = buffer.writeInt(value.ordinal)
        }
    }
}
