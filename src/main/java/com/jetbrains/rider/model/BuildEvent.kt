/*
 * A build diagnostic: its kind, the file path, and an optional project id, line, column, message
 * and code, serialised in declaration order. The kind goes as its ordinal, the path is written
 * directly since it cannot be null, and each nullable field is preceded by a Boolean saying
 * whether a value follows.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class BuildEvent(
    val kind: BuildEventKind,
    val projectId: Int?,
    val filePath: String,
    val line: Int?,
    val column: Int?,
    val message: String?,
    val code: String?
) : IPrintable {
    companion object : IMarshaller<BuildEvent> {
        override val _type: Class<BuildEvent> = BuildEvent::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BuildEvent {
            // Indexes BuildEventKind.values() by the ordinal write sent, so that enum's constant
            // order is part of the wire format.
            val kind = BuildEventKind.values()[buffer.readInt()]
            val projectId = if (buffer.readBoolean()) buffer.readInt() else null
            // No presence flag here: filePath is always written, so the string is read straight
            // after the projectId part.
            val filePath = buffer.readString()
            val line = if (buffer.readBoolean()) buffer.readInt() else null
            val column = if (buffer.readBoolean()) buffer.readInt() else null
            val message = if (buffer.readBoolean()) buffer.readString() else null
            val code = if (buffer.readBoolean()) buffer.readString() else null
            return BuildEvent(kind, projectId, filePath, line, column, message, code)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BuildEvent) {
            buffer.writeInt(value.kind.ordinal)
            if (value.projectId == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeInt(value.projectId) }
            buffer.writeString(value.filePath)
            if (value.line == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeInt(value.line) }
            if (value.column == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeInt(value.column) }
            if (value.message == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.message) }
            if (value.code == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.code) }
        }
    }

    /**
     * Printing lists the seven fields one per indented line inside the bracketed block.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("BuildEvent (")
        printer.indent {
            print("kind = "); this@BuildEvent.kind.print(printer); println()
            print("projectId = "); this@BuildEvent.projectId.print(printer); println()
            print("filePath = "); this@BuildEvent.filePath.print(printer); println()
            print("line = "); this@BuildEvent.line.print(printer); println()
            print("column = "); this@BuildEvent.column.print(printer); println()
            print("message = "); this@BuildEvent.message.print(printer); println()
            print("code = "); this@BuildEvent.code.print(printer); println()
        }
        printer.print(")")
    }
}
