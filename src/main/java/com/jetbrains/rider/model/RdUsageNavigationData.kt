/*
 * RdUsageNavigationData is an immutable pair of an index and a focus flag. It is marshalled as an
 * Int followed by a Boolean, compared by value and printed field by field.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdUsageNavigationData (
    val index: Int, 
    val requestFocus: Boolean
) : IPrintable {
    
    companion object : IMarshaller<RdUsageNavigationData> {
        override val _type: Class<RdUsageNavigationData> = RdUsageNavigationData::class.java
        
        /**
         * The index is read before the flag, matching the order write uses. Swapping either side
         * corrupts both fields.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsageNavigationData  {
            val index = buffer.readInt()
            val requestFocus = buffer.readBoolean()
            return RdUsageNavigationData(
            index,
            requestFocus
        )
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsageNavigationData) {
            buffer.writeInt(value.index)
            buffer.writeBoolean(value.requestFocus)
        }
        
    }
    /**
     * Equality requires the exact same runtime class, then equal index and equal requestFocus.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as RdUsageNavigationData
        
        if (index != other.index) return false
        if (requestFocus != other.requestFocus) return false
        
        return true
    }
    
    /**
     * The hash mixes the fields in order with multiplier 31. For index 3 and requestFocus true,
     * the result is 0*31+3=3, then 3*31+1231=1324, since true hashes to 1231.
     */
    override fun hashCode(): Int {
        var result = 0
        result = result * 31 + index.hashCode()
        result = result * 31 + requestFocus.hashCode()
        return result
    }
    
    /**
     * The printout shows both fields, indented inside the type name and parentheses.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdUsageNavigationData (")
        printer.indent {
            print("index = "); index.print(printer); println()
            print("requestFocus = "); requestFocus.print(printer); println()
        }
        printer.print(")")
    }
}
