/*
 * Carries a session id, an executable path, command-line and runtime arguments, a working
 * directory, environment pairs and two flags. The marshaller sends four required strings, a
 * counted StringPair list, a boolean, two flagged optional strings and a final boolean, and read
 * decodes them in that same order. Data class equality and hashing cover all nine values.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdUnitTestDebuggerSessionStartDescriptor(
    val sessionId: String,
    val executablePath: String,
    val commandLineArgs: String,
    val workingDirPath: String,
    val environmentVariables: List<StringPair>,
    val executeAsIs: Boolean,
    val assemblyToDebug: String?,
    val runtimeArguments: String?,
    val isCoreClr: Boolean
) : IPrintable {
    companion object : IMarshaller<RdUnitTestDebuggerSessionStartDescriptor> {
        override val _type: Class<RdUnitTestDebuggerSessionStartDescriptor> = RdUnitTestDebuggerSessionStartDescriptor::class.java

        /**
         * Each read must match write position for position; swapping two strings here would
         * silently exchange values, since both sides are plain strings.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestDebuggerSessionStartDescriptor {
            val sessionId = buffer.readString()
            val executablePath = buffer.readString()
            // commandLineArgs is non-null, so "no arguments" travels as an empty string, unlike
            // runtimeArguments, which can be null.
            val commandLineArgs = buffer.readString()
            val workingDirPath = buffer.readString()
            // Environment pairs are read by count; two variables consume 2 and then two StringPair
            // payloads.
            val environmentVariables = List(buffer.readInt()) { StringPair.read(ctx, buffer) }
            val executeAsIs = buffer.readBoolean()
            // Null and present values differ by the leading flag: null is false alone, and a path
            // is true followed by the string.
            val assemblyToDebug = if (buffer.readBoolean()) buffer.readString() else null
            val runtimeArguments = if (buffer.readBoolean()) buffer.readString() else null
            val isCoreClr = buffer.readBoolean()
            return RdUnitTestDebuggerSessionStartDescriptor(sessionId, executablePath, commandLineArgs, workingDirPath, environmentVariables, executeAsIs, assemblyToDebug, runtimeArguments, isCoreClr)
        }

        /**
         * Writes in the constructor's order, which read depends on.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestDebuggerSessionStartDescriptor) {
            buffer.writeString(value.sessionId)
            buffer.writeString(value.executablePath)
            buffer.writeString(value.commandLineArgs)
            buffer.writeString(value.workingDirPath)
            // For two environment pairs this writes 2, then each pair through StringPair's
            // marshaller; an empty list writes 0 alone.
            buffer.writeInt(value.environmentVariables.size); for (e in value.environmentVariables) { StringPair.write(ctx, buffer, e) }
            buffer.writeBoolean(value.executeAsIs)
            // assemblyToDebug and runtimeArguments each take a flag, so either may be absent
            // independently of the other.
            if (value.assemblyToDebug == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.assemblyToDebug) }
            if (value.runtimeArguments == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.runtimeArguments) }
            buffer.writeBoolean(value.isCoreClr)
        }
    }

    /**
     * Prints all nine fields in constructor order, one "name = value" line each, inside the header
     * and closing parenthesis.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdUnitTestDebuggerSessionStartDescriptor (")
        printer.indent {
            print("sessionId = "); this@RdUnitTestDebuggerSessionStartDescriptor.sessionId.print(printer); println()
            print("executablePath = "); this@RdUnitTestDebuggerSessionStartDescriptor.executablePath.print(printer); println()
            print("commandLineArgs = "); this@RdUnitTestDebuggerSessionStartDescriptor.commandLineArgs.print(printer); println()
            print("workingDirPath = "); this@RdUnitTestDebuggerSessionStartDescriptor.workingDirPath.print(printer); println()
            print("environmentVariables = "); this@RdUnitTestDebuggerSessionStartDescriptor.environmentVariables.print(printer); println()
            print("executeAsIs = "); this@RdUnitTestDebuggerSessionStartDescriptor.executeAsIs.print(printer); println()
            print("assemblyToDebug = "); this@RdUnitTestDebuggerSessionStartDescriptor.assemblyToDebug.print(printer); println()
            print("runtimeArguments = "); this@RdUnitTestDebuggerSessionStartDescriptor.runtimeArguments.print(printer); println()
            print("isCoreClr = "); this@RdUnitTestDebuggerSessionStartDescriptor.isCoreClr.print(printer); println()
        }
        printer.print(")")
    }
}
