/*
 * Describes how to launch an executable: it passes all nine launch settings to ExeStartInfo and
 * adds serialization, printing and value equality. The companion marshaller writes the fields in a
 * fixed sequence, and read consumes them in the same sequence before it calls the constructor, so
 * any added field must sit at the same place in both. Environment pairs and session properties are
 * encoded by their own marshallers. equals and hashCode cover the same nine inherited properties,
 * so instances built from identical input are equal and hash alike.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * The constructor parameters are plain, not val, so the values are stored by ExeStartInfo; the
 * properties used below are the inherited ones.
 */
class DotNetClrExeStartInfo(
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
    companion object : IMarshaller<DotNetClrExeStartInfo> {
        override val _type: Class<DotNetClrExeStartInfo> = DotNetClrExeStartInfo::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DotNetClrExeStartInfo {
            val exePath = buffer.readString()
            val workingDirectory = buffer.readString()
            val arguments = buffer.readString()
            // The list is length-prefixed: the count is read first and then that many StringPair
            // entries, so an empty list is just a zero.
            val environmentVariables = List(buffer.readInt()) { StringPair.read(ctx, buffer) }
            // runtimeArguments is the only nullable field and is guarded by a presence flag; false
            // leaves it null.
            val runtimeArguments = if (buffer.readBoolean()) buffer.readString() else null
            val executeAsIs = buffer.readBoolean()
            val useExternalConsole = buffer.readBoolean()
            val sessionProperties = SessionProperties.read(ctx, buffer)
            val needToBeInitializedImmediately = buffer.readBoolean()
            return DotNetClrExeStartInfo(exePath, workingDirectory, arguments, environmentVariables, runtimeArguments, executeAsIs, useExternalConsole, sessionProperties, needToBeInitializedImmediately)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DotNetClrExeStartInfo) {
            buffer.writeString(value.exePath)
            buffer.writeString(value.workingDirectory)
            buffer.writeString(value.arguments)
            // Writes the size before the entries to match the length prefix that read expects; for
            // example, two variables produce 2 followed by two encoded pairs.
            buffer.writeInt(value.environmentVariables.size); for (e in value.environmentVariables) { StringPair.write(ctx, buffer, e) }
            if (value.runtimeArguments == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.runtimeArguments) }
            buffer.writeBoolean(value.executeAsIs)
            buffer.writeBoolean(value.useExternalConsole)
            SessionProperties.write(ctx, buffer, value.sessionProperties)
            buffer.writeBoolean(value.needToBeInitializedImmediately)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("DotNetClrExeStartInfo (")
        printer.indent {
            print("exePath = "); this@DotNetClrExeStartInfo.exePath.print(printer); println()
            print("workingDirectory = "); this@DotNetClrExeStartInfo.workingDirectory.print(printer); println()
            print("arguments = "); this@DotNetClrExeStartInfo.arguments.print(printer); println()
            print("environmentVariables = "); this@DotNetClrExeStartInfo.environmentVariables.print(printer); println()
            print("runtimeArguments = "); this@DotNetClrExeStartInfo.runtimeArguments.print(printer); println()
            print("executeAsIs = "); this@DotNetClrExeStartInfo.executeAsIs.print(printer); println()
            print("useExternalConsole = "); this@DotNetClrExeStartInfo.useExternalConsole.print(printer); println()
            print("sessionProperties = "); this@DotNetClrExeStartInfo.sessionProperties.print(printer); println()
            print("needToBeInitializedImmediately = "); this@DotNetClrExeStartInfo.needToBeInitializedImmediately.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * Checks identity, then type, then each property in turn, and returns false at the first
     * mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because of this type check, a DotNetCoreExeStartInfo with identical settings is never
        // equal to this instance.
        if (other !is DotNetClrExeStartInfo) return false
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
     * Combines the field hashes with multiplier 31, starting from 0, in the same order that equals
     * compares them; a null runtimeArguments adds 0 through Kotlin's nullable hashCode.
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
