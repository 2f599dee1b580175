/*
 * Holds a usage index, a grouping rule name and a focus flag, and the companion marshaller
 * serializes them as an int, a string and a boolean in that order. Although this is a data class,
 * it overrides equals and hashCode explicitly with field-by-field logic, so those replace the
 * generated versions, while copy and componentN still come from the data class. Printing writes a
 * header line, one indented line per field, and a closing parenthesis without a trailing newline.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdUsageGroupNavigationData (
    val usageIndex: Int,
    val groupingRuleName: String,
    val requestFocus: Boolean
) : IPrintable {
    companion object : IMarshaller<RdUsageGroupNavigationData> {
        override val _type: Class<RdUsageGroupNavigationData> = RdUsageGroupNavigationData::class.java
        
        /**
         * Fields must be read in exactly the order write emits them, int then string then boolean,
         * since the buffer carries no field tags and a swap would misread every following value.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsageGroupNavigationData  {
            val _usageIndex = buffer.readInt()
            val _groupingRuleName = buffer.readString()
            val _requestFocus = buffer.readBoolean()
            return RdUsageGroupNavigationData(_usageIndex, _groupingRuleName, _requestFocus)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsageGroupNavigationData)  {
            buffer.writeInt(value.usageIndex)
            buffer.writeString(value.groupingRuleName)
            buffer.writeBoolean(value.requestFocus)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Null or an object of any other class is rejected here, so the cast below cannot fail.
        if (javaClass != other?.javaClass) return false
        
        other as RdUsageGroupNavigationData
        
        if (usageIndex != other.usageIndex) return false
        if (groupingRuleName != other.groupingRuleName) return false
        if (requestFocus != other.requestFocus) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // An Int's hash code is the value itself, so usageIndex 2 starts the sum at 2; the boolean
        // adds 1231 for true or 1237 for false after the name's hash.
        __r = __r*31 + usageIndex.hashCode()
        __r = __r*31 + groupingRuleName.hashCode()
        __r = __r*31 + requestFocus.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUsageGroupNavigationData (")
        run {
            printer.indent {
                print("usageIndex = "); usageIndex.print(printer); println()
                print("groupingRuleName = "); groupingRuleName.print(printer); println()
                print("requestFocus = "); requestFocus.print(printer); println()
            }
        }
        printer.print(")")
    }
}
