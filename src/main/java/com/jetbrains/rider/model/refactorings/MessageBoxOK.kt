/*
 * Carries a title and a message for a plain message box exchanged over the protocol. A companion
 * marshaller writes the two strings, and a printer formats them for diagnostics. Being a data
 * class, two instances with equal title and message are equal.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

data class MessageBoxOK(val title: String, val message: String) : IPrintable {

    companion object : IMarshaller<MessageBoxOK> {
        override val _type: Class<MessageBoxOK> = MessageBoxOK::class.java

        /**
         * Reads the title before the message, matching the order write uses. Swapping the order on
         * only one side would exchange the two strings silently.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MessageBoxOK  {
            val title = buffer.readString()
            val message = buffer.readString()
            return MessageBoxOK(title, message)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MessageBoxOK)  {
            buffer.writeString(value.title)
            buffer.writeString(value.message)
        }

    }
    /**
     * Prints both fields indented inside parentheses, in the same layout the other models use.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("MessageBoxOK (")
        printer.indent {
            print("title = "); title.print(printer); println()
            print("message = "); message.print(printer); println()
        }
        printer.print(")")
    }
}
