/*
 * Carries an optional address, a port and a listenPortForConnections flag, on top of the
 * sessionProperties and needToBeInitializedImmediately values passed to DebuggerStartInfoBase. The
 * marshaller writes the fields declared here first and the two base fields last, and read takes
 * them in that order. equals and hashCode are written out by hand over the same five values, so
 * the class behaves as a value in maps and sets.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class MonoAttachStartInfo(
    val address: String?,
    val port: Int,
    val listenPortForConnections: Boolean,
    sessionProperties: SessionProperties,
    needToBeInitializedImmediately: Boolean
) : DebuggerStartInfoBase(sessionProperties, needToBeInitializedImmediately) {
    companion object : IMarshaller<MonoAttachStartInfo> {
        override val _type: Class<MonoAttachStartInfo> = MonoAttachStartInfo::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MonoAttachStartInfo {
            val address = if (buffer.readBoolean()) buffer.readString() else null
            val port = buffer.readInt()
            val listenPortForConnections = buffer.readBoolean()
            val sessionProperties = SessionProperties.read(ctx, buffer)
            val needToBeInitializedImmediately = buffer.readBoolean()
            return MonoAttachStartInfo(address, port, listenPortForConnections, sessionProperties, needToBeInitializedImmediately)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MonoAttachStartInfo) {
            // A null address is a lone false, and otherwise true comes before the string.
            if (value.address == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.address) }
            buffer.writeInt(value.port)
            buffer.writeBoolean(value.listenPortForConnections)
            SessionProperties.write(ctx, buffer, value.sessionProperties)
            buffer.writeBoolean(value.needToBeInitializedImmediately)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("MonoAttachStartInfo (")
        printer.indent {
            print("address = "); this@MonoAttachStartInfo.address.print(printer); println()
            print("port = "); this@MonoAttachStartInfo.port.print(printer); println()
            print("listenPortForConnections = "); this@MonoAttachStartInfo.listenPortForConnections.print(printer); println()
            print("sessionProperties = "); this@MonoAttachStartInfo.sessionProperties.print(printer); println()
            print("needToBeInitializedImmediately = "); this@MonoAttachStartInfo.needToBeInitializedImmediately.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * Requires the other object to be a MonoAttachStartInfo and compares the five values one by
     * one, returning false at the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MonoAttachStartInfo) return false
        if (address != other.address) return false
        if (port != other.port) return false
        if (listenPortForConnections != other.listenPortForConnections) return false
        if (sessionProperties != other.sessionProperties) return false
        if (needToBeInitializedImmediately != other.needToBeInitializedImmediately) return false
        return true
    }

    /**
     * Folds each value into 31 * result + hash, and a null address contributes 0 through the
     * nullable hashCode. With a null address and port 5, the result is 5 after two steps, and a
     * true flag next gives 31 * 5 + 1231 = 1386.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + address.hashCode()
        result = 31 * result + port.hashCode()
        result = 31 * result + listenPortForConnections.hashCode()
        result = 31 * result + sessionProperties.hashCode()
        result = 31 * result + needToBeInitializedImmediately.hashCode()
        return result
    }
}
