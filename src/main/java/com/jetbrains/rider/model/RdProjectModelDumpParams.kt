/*
 * Wraps a single dump-flags category as a message that can be marshalled, compared and printed.
 * The category travels as its enum ordinal, the same encoding RdProjectModelDumpFlagsReader and
 * RdProjectModelDumpFlagsWriter use. Both sides must therefore share the same constant order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdProjectModelDumpParams (
    val category: RdProjectModelDumpFlags
) : IPrintable {
    companion object : IMarshaller<RdProjectModelDumpParams> {
        override val _type: Class<RdProjectModelDumpParams> = RdProjectModelDumpParams::class.java
    
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdProjectModelDumpParams  {
            // The int is an ordinal index; a value outside 0 until values().size throws
            // ArrayIndexOutOfBoundsException instead of producing a params object.
            val category = RdProjectModelDumpFlags.values()[buffer.readInt()]
            return RdProjectModelDumpParams(category)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdProjectModelDumpParams)  {
            buffer.writeInt(value.category.ordinal)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so null or any other type is unequal.
        if (other?.javaClass != javaClass) return false
        
        other as RdProjectModelDumpParams
        
        if (category != other.category) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var result = 0
        // With one field the result is just 0*31 + category.hashCode(), that is, the enum
        // constant's own hash.
        result = result * 31 + category.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdProjectModelDumpParams (")
        printer.indent {
            print("category = "); category.print(printer); println()
        }
        printer.print(")")
    }
}
