/*
 * Describes one named project property and its new value, where a null value stays distinct from
 * an empty string on the wire. The companion writes the name and then the nullable value, and read
 * mirrors that order. The containing command marshals a list of these back to back, so changing
 * the field order here would also break that surrounding stream.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdChangeProjectProperty (
    val name: String,
    val value: String?
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdChangeProjectProperty> {
        override val _type: Class<RdChangeProjectProperty> = RdChangeProjectProperty::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdChangeProjectProperty  {
            val name = buffer.readString()
            // a presence flag precedes the optional value
            val value = if (buffer.readBoolean()) buffer.readString() else null
            return RdChangeProjectProperty(name, value)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdChangeProjectProperty)  {
            buffer.writeString(value.name)
            // This must stay paired with the flag-then-string layout that read expects, otherwise
            // every following property in the list would be misread.
            buffer.writeNullable(value.value) { buffer.writeString(it) }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdChangeProjectProperty (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
}
