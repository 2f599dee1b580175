/*
 * Five log levels, Trace through Error, encoded as the constant's ordinal in one int.
 */
package com.jetbrains.rider.model.loggers

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class LogEntryType {
    Trace,
    Verbose,
    Info,
    Warn,
    Error;

    companion object {
        val marshaller: IMarshaller<LogEntryType> = object : IMarshaller<LogEntryType> {
            override val _type: Class<LogEntryType> = LogEntryType::class.java
            // Trace is 0 and Error is 4, so adding a level in the middle would shift the int of
            // every later level.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LogEntryType = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LogEntryType) = buffer.writeInt(value.ordinal)
        }
    }
}
