/*
 * Carries one log message in two forms, a plain one and one that may hold sensitive data, together
 * with its severity, and moves it through a protocol buffer. The companion marshaller writes the
 * two strings and then the severity ordinal, and read takes them back in that same order. print
 * renders the same three fields for debugging output.
 */
package com.jetbrains.rider.model.loggers

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class LogEntry (
    val logMessage: String,
    val logMessageWithSensitiveData: String,
    val severity: LogEntryType
) : IPrintable {
    override fun print(printer: PrettyPrinter)  {
        printer.println("LogEntry (")
        printer.indent {
            print("logMessage = "); logMessage.print(printer); println()
            print("logMessageWithSensitiveData = "); logMessageWithSensitiveData.print(printer); println()
            print("severity = "); severity.print(printer); println()
        }
        printer.print(")")
    }
    companion object : IMarshaller<LogEntry> {
        override val _type: Class<LogEntry> = LogEntry::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LogEntry  {
            val logMessage = buffer.readString()
            val logMessageWithSensitiveData = buffer.readString()
            // The severity travels as its enum ordinal, so the reading and writing sides must
            // share the same LogEntryType constant order. An int outside that range throws
            // ArrayIndexOutOfBoundsException.
            val severity = LogEntryType.values()[buffer.readInt()]
            return LogEntry(logMessage, logMessageWithSensitiveData, severity)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LogEntry)  {
            buffer.writeString(value.logMessage)
            buffer.writeString(value.logMessageWithSensitiveData)
            buffer.writeInt(value.severity.ordinal)
        }
    }
}
