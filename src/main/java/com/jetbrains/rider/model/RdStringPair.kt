/*
 * Holds an immutable name and value string pair; as a data class, it gets equals, hashCode and
 * copy from both properties. The companion marshaller writes name and then value as plain strings,
 * with no id or type header, and reads them back in that order. print shows both values in an
 * indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdStringPair constructor(
    val name: String,
    val value: String
) : IPrintable {
    
    companion object : IMarshaller<RdStringPair> {
        override val _type: Class<RdStringPair> = RdStringPair::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdStringPair {
            val name = buffer.readString()
            val value = buffer.readString()
            return RdStringPair(name, value)
        }
        
        /**
         * The field order must match read; swapping these two writes would silently exchange name
         * and value on the receiving side.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdStringPair)  {
            buffer.writeString(value.name)
            buffer.writeString(value.value)
        }
        
        
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdStringPair (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
}
