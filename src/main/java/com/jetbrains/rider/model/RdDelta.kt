/*
 * Pairs a path with a delta type as an immutable value, which the marshaller writes as the path
 * string followed by the type's ordinal as an integer. read decodes the two in the same order, and
 * equals and hashCode compare both fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdDelta (
    val path: String,
    val type: RdDeltaType
) : IPrintable {
    companion object : IMarshaller<RdDelta> {
        override val _type: Class<RdDelta> = RdDelta::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdDelta  {
            val path = buffer.readString()
            // The int indexes RdDeltaType.values(), so reordering or inserting enum constants
            // changes what earlier data decodes to. A value outside 0 until the number of
            // constants throws ArrayIndexOutOfBoundsException.
            val type = RdDeltaType.values()[buffer.readInt()]
            return RdDelta(path, type)
        }
        
        @Suppress("UNCHECKED_CAST")
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdDelta)  {
            buffer.writeString(value.path)
            buffer.writeInt(value.type.ordinal)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as RdDelta
        if (path != other.path) return false
        if (type != other.type) return false
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + path.hashCode()
        // With path hash p and type hash t, the result is 31*p + t.
        __r = __r*31 + type.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdDelta (")
        printer.indent {
            print("path = "); path.print(printer); println()
            print("type = "); type.print(printer); println()
        }
        printer.print(")")
    }
}
