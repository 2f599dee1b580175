/*
 * An immutable, printable value holding only a selection range. Its companion marshaller reads and
 * writes it by delegating entirely to SelectionRange's own encoding.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter

data class TextControlSnapshot (
    val selection: SelectionRange
) : IPrintable {

    companion object : IMarshaller<TextControlSnapshot> {
        override val _type: Class<TextControlSnapshot> = TextControlSnapshot::class.java

        /**
         * No RdId is read or written here, unlike the bindable models, so the buffer holds only
         * the selection's encoding.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): TextControlSnapshot {
            val selection = SelectionRange.read(ctx, buffer)
            return TextControlSnapshot(selection)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: TextControlSnapshot) {
            SelectionRange.write(ctx, buffer, value.selection)
        }
    }
    /**
     * Uses the same bracketed, indented layout as the other models' print methods.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("TextControlSnapshot (")
        printer.indent {
            print("selection = "); selection.print(printer); println()
        }
        printer.print(")")
    }
}
