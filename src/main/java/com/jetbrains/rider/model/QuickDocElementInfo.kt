/*
 * Wraps one HTML description string as a value that can be sent over the protocol and
 * pretty-printed. The companion marshals it by writing that single string to the buffer and
 * reading it back, so read and write must change together if fields are added.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class QuickDocElementInfo (
    val descriptionHtml: String
) : IPrintable {
    //companion
    
    companion object : IMarshaller<QuickDocElementInfo> {
        override val _type: Class<QuickDocElementInfo> = QuickDocElementInfo::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): QuickDocElementInfo  {
            val descriptionHtml = buffer.readString()
            return QuickDocElementInfo(descriptionHtml)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: QuickDocElementInfo)  {
            buffer.writeString(value.descriptionHtml)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints the type name and an opening parenthesis, then the description indented on its
        // own line, then the closing parenthesis with no trailing newline.
        printer.println("QuickDocElementInfo (")
        printer.indent {
            print("descriptionHtml = "); descriptionHtml.print(printer); println()
        }
        printer.print(")")
    }
}
