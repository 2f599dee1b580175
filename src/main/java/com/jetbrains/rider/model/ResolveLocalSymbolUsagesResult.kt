/*
 * Carries an optional int list named lines, with a companion codec and a printer. The list is
 * encoded as a presence flag, followed by a count and the ints only when it is present.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ResolveLocalSymbolUsagesResult(
    val lines: List<Int>?
) : IPrintable {
    companion object : IMarshaller<ResolveLocalSymbolUsagesResult> {
        override val _type: Class<ResolveLocalSymbolUsagesResult> = ResolveLocalSymbolUsagesResult::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ResolveLocalSymbolUsagesResult {
            // Null and empty stay distinct on the wire. Null is just false, an empty list is true
            // then 0, and [3, 7] is true, 2, 3, 7.
            val lines = if (buffer.readBoolean()) List(buffer.readInt()) { buffer.readInt() } else null
            return ResolveLocalSymbolUsagesResult(lines)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ResolveLocalSymbolUsagesResult) {
            // The count and items are written only inside the true branch, matching read, which
            // consumes them only after a true flag.
            if (value.lines == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeInt(value.lines.size); for (e in value.lines) { buffer.writeInt(e) } }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("ResolveLocalSymbolUsagesResult (")
        printer.indent {
            print("lines = "); this@ResolveLocalSymbolUsagesResult.lines.print(printer); println()
        }
        printer.print(")")
    }
}
