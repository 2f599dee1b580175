/*
 * Holds a naming rule's kind, prefix and suffix as an immutable value and moves it to and from a
 * buffer through its companion marshaller. The kind is sent as its enum ordinal, followed by the
 * two strings, so read and write must keep the same field order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class NamingRule (
    val kind: NamingStyleKinds,
    val prefix: String,
    val suffix: String
) : IPrintable {
    companion object : IMarshaller<NamingRule> {
        override val _type: Class<NamingRule>  = NamingRule::class.java
    
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): NamingRule  {
            // The int is used directly as an index into the enum's values, so ordinal 2 reads back
            // as the third constant. An index outside the array throws
            // ArrayIndexOutOfBoundsException.
            val kind = NamingStyleKinds.values()[buffer.readInt()]
            val prefix = buffer.readString()
            val suffix = buffer.readString()
            return NamingRule(kind, prefix, suffix)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: NamingRule)  {
            buffer.writeInt(value.kind.ordinal)
            buffer.writeString(value.prefix)
            buffer.writeString(value.suffix)
        }
        
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("NamingRule (")
        printer.indent {
            print("kind = "); kind.print(printer); println()
            print("prefix = "); prefix.print(printer); println()
            print("suffix = "); suffix.print(printer); println()
        }
        printer.print(")")
    }
}
