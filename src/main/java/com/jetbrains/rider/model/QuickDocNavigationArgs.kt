/*
 * Single-field message holding an optional URL, with a companion marshaller for the wire and a
 * print method for debug output.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class QuickDocNavigationArgs(
    val url: String?
) : IPrintable {
    companion object : IMarshaller<QuickDocNavigationArgs> {
        override val _type: Class<QuickDocNavigationArgs> = QuickDocNavigationArgs::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): QuickDocNavigationArgs {
            // A leading Boolean tells whether a string follows; false leaves url null and nothing
            // more is read.
            val url = if (buffer.readBoolean()) buffer.readString() else null
            return QuickDocNavigationArgs(url)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: QuickDocNavigationArgs) {
            // A null url costs one false flag; a non-null one writes true and then the string, the
            // shape read expects.
            if (value.url == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.url) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("QuickDocNavigationArgs (")
        printer.indent {
            print("url = "); this@QuickDocNavigationArgs.url.print(printer); println()
        }
        printer.print(")")
    }
}
