/*
 * Wraps one text string in a data class whose marshaller writes and reads only that string.
 * Equality and hashing come from the data class over text.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ModelRichString(
    val text: String
) : IPrintable {
    companion object : IMarshaller<ModelRichString> {
        override val _type: Class<ModelRichString> = ModelRichString::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ModelRichString {
            // Read takes exactly one string, mirroring write. There is no flag or header, because
            // text is non-null.
            val text = buffer.readString()
            return ModelRichString(text)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ModelRichString) {
            buffer.writeString(value.text)
        }
    }

    override fun print(printer: PrettyPrinter) {
        // Prints "ModelRichString (", then one indented "text = ..." line, then a closing
        // parenthesis.
        printer.println("ModelRichString (")
        printer.indent {
            print("text = "); this@ModelRichString.text.print(printer); println()
        }
        printer.print(")")
    }
}
