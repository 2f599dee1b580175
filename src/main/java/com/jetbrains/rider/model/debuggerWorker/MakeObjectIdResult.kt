/*
 * Wraps one optional string, objectId, and marshals it as a presence flag followed by the text
 * when there is one.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * As a data class it takes equals and hashCode from objectId, so two results with a null id are
 * equal.
 */
data class MakeObjectIdResult(
    val objectId: String?
) : IPrintable {
    companion object : IMarshaller<MakeObjectIdResult> {
        override val _type: Class<MakeObjectIdResult> = MakeObjectIdResult::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MakeObjectIdResult {
            val objectId = if (buffer.readBoolean()) buffer.readString() else null
            return MakeObjectIdResult(objectId)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MakeObjectIdResult) {
            // A null id writes a single false, while an id of "7" writes true and then the string.
            // Read checks the flag before it reads any text.
            if (value.objectId == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.objectId) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("MakeObjectIdResult (")
        printer.indent {
            print("objectId = "); this@MakeObjectIdResult.objectId.print(printer); println()
        }
        printer.print(")")
    }
}
