/*
 * Describes how to launch an executable with the same nine settings as its Clr sibling and passes
 * them all to ExeStartInfo. The companion read consumes fields in exactly the order write emits
 * them: three strings, the length-prefixed environment list, the flagged runtime arguments, two
 * booleans, the session properties and a final boolean. Nested values are handed to StringPair's
 * and SessionProperties' own marshallers. equals and hashCode both work over the same nine
 * inherited properties, so they stay consistent with each other.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * The parameters are not declared as properties here; every field read later is the one inherited
 * from ExeStartInfo.
 */
class DotNetCoreExeStartInfo(
    exePath: String,
    workingDirectory: String,
    arguments: String,
    environmentVariables: List<StringPair>,
    runtimeArguments: String?,
    executeAsIs: Boolean,
    useExternalConsole: Boolean,
    sessionProperties: SessionProperties,
    needToBeInitializedImmediately: Boolean
) : ExeStartInfo(exePath, workingDirectory, arguments, environmentVariables, runtimeArguments, executeAsIs, useExternalConsole, sessionProperties, needToBeInitializedImmediately) {
    companion object : IMarshaller<DotNetCoreExeStartInfo> {
        override val _type: Class<DotNetCoreExeStartInfo> = DotNetCoreExeStartInfo::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DotNetCoreExeStartInfo {
            val exePath = buffer.readString()
            val workingDirectory = buffer.readString()
            val arguments = buffer.readString()
            // Reads an int count and then builds the list by reading that many StringPair values
            // in sequence; a count of 0 gives an empty list.
            val environmentVariables = List(buffer.readInt()) { StringPair.read(ctx, buffer) }
            // A false presence flag means the runtime arguments are null and no string follows.
            val runtimeArguments = if (buffer.readBoolean()) buffer.readString() else null
            val executeAsIs = buffer.readBoolean()
            val useExternalConsole = buffer.readBoolean()
            val sessionProperties = SessionProperties.read(ctx, buffer)
            val needToBeInitializedImmediately = buffer.readBoolean()
            return DotNetCoreExeStartInfo(exePath, workingDirectory, arguments, environmentVariables, runtimeArguments, executeAsIs, useExternalConsole, sessionProperties, needToBeInitializedImmediately)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DotNetCoreExeStartInfo) {
            buffer.writeString(value.exePath)
            buffer.writeString(value.workingDirectory)
            buffer.writeString(value.arguments)
            // The entry count precedes the pairs, so read knows how many to decode; three
            // variables are written as 3 followed by three pairs.
            buffer.writeInt(value.environmentVariables.size); for (e in value.environmentVariables) { StringPair.write(ctx, buffer, e) }
            if (value.runtimeArguments == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.runtimeArguments) }
            buffer.writeBoolean(value.executeAsIs)
            buffer.writeBoolean(value.useExternalConsole)
            SessionProperties.write(ctx, buffer, value.sessionProperties)
            buffer.writeBoolean(value.needToBeInitializedImmediately)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("DotNetCoreExeStartInfo (")
        printer.indent {
            print("exePath = "); this@DotNetCoreExeStartInfo.exePath.print(printer); println()
            print("workingDirectory = "); this@DotNetCoreExeStartInfo.workingDirectory.print(printer); println()
            print("arguments = "); this@DotNetCoreExeStartInfo.arguments.print(printer); println()
            print("environmentVariables = "); this@DotNetCoreExeStartInfo.environmentVariables.print(printer); println()
            print("runtimeArguments = "); this@DotNetCoreExeStartInfo.runtimeArguments.print(printer); println()
            print("executeAsIs = "); this@DotNetCoreExeStartInfo.executeAsIs.print(printer); println()
            print("useExternalConsole = "); this@DotNetCoreExeStartInfo.useExternalConsole.print(printer); println()
            print("sessionProperties = "); this@DotNetCoreExeStartInfo.sessionProperties.print(printer); println()
            print("needToBeInitializedImmediately = "); this@DotNetCoreExeStartInfo.needToBeInitializedImmediately.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * Returns true at once for the same reference, otherwise compares the properties one by one
     * and stops at the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A DotNetClrExeStartInfo never equals this instance, even with the same settings, because
        // it fails this type check.
        if (other !is DotNetCoreExeStartInfo) return false
        if (exePath != other.exePath) return false
        if (workingDirectory != other.workingDirectory) return false
        if (arguments != other.arguments) return false
        if (environmentVariables != other.environmentVariables) return false
        if (runtimeArguments != other.runtimeArguments) return false
        if (executeAsIs != other.executeAsIs) return false
        if (useExternalConsole != other.useExternalConsole) return false
        if (sessionProperties != other.sessionProperties) return false
        if (needToBeInitializedImmediately != other.needToBeInitializedImmediately) return false
        return true
    }

    /**
     * Folds each property's hash into a running total multiplied by 31, starting from 0. A null
     * runtimeArguments hashes to 0, and the order matches the comparisons in equals.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + exePath.hashCode()
        result = 31 * result + workingDirectory.hashCode()
        result = 31 * result + arguments.hashCode()
        result = 31 * result + environmentVariables.hashCode()
        result = 31 * result + runtimeArguments.hashCode()
        result = 31 * result + executeAsIs.hashCode()
        result = 31 * result + useExternalConsole.hashCode()
        result = 31 * result + sessionProperties.hashCode()
        result = 31 * result + needToBeInitializedImmediately.hashCode()
        return result
    }
}
