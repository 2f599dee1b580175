/*
 * Pairs a log level with message text and serializes both through its companion marshaller: the
 * level as its int ordinal, then the text as a string. Because the level travels as an ordinal,
 * reordering or inserting RdNuGetLogLevel constants changes what values written earlier decode to.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdNuGetLogMessage (
    val level: RdNuGetLogLevel,
    val text: String
) : IPrintable {
    
    companion object : IMarshaller<RdNuGetLogMessage> {
        override val _type: Class<RdNuGetLogMessage> = RdNuGetLogMessage::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetLogMessage  {
            // The int is used directly as an index into the declared constants. A value outside 0
            // until the constant count throws ArrayIndexOutOfBoundsException rather than returning
            // a level.
            val level = RdNuGetLogLevel::class.java.enumConstants[buffer.readInt()]
            val text = buffer.readString()
            return RdNuGetLogMessage(level, text)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetLogMessage)  {
            buffer.writeInt(value.level.ordinal)
            buffer.writeString(value.text)
        }
        
        
    }

    // Equality requires the exact same runtime class, not just a subtype
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as RdNuGetLogMessage
        
        if (level != other.level) return false
        if (text != other.text) return false
        
        return true
    }

    override fun hashCode(): Int {
        var result = 0
        // The level hash comes first, then the text hash, with each step multiplying the running
        // result by 31. Because the result starts at 0, the first term is the level hash alone.
        result = result * 31 + level.hashCode()
        result = result * 31 + text.hashCode()
        return result
    }

    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNuGetLogMessage (")
        printer.indent {
            print("level = "); level.print(printer); println()
            print("text = "); text.print(printer); println()
        }
        printer.print(")")
    }
}
