/*
 * Holds a list of SummaryInfoItem values plus a signature flag, and serializes them as a
 * length-prefixed list followed by the Boolean. write sends the item count, then each item through
 * SummaryInfoItem's own marshaller, then isSignature; read takes them back in exactly that order,
 * so the two must change together. equals and hashCode compare by content, and print lists both
 * fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class LookupSummaryInfo (
    val items : List<SummaryInfoItem>,
    val isSignature : Boolean
) : IPrintable {
    //companion
    
    companion object : IMarshaller<LookupSummaryInfo> {
        override val _type: Class<LookupSummaryInfo> = LookupSummaryInfo::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LookupSummaryInfo  {
            // A negative count is rejected before any allocation, and a count of 0 gives an empty
            // list because 1..0 is an empty range.
            val size = buffer.readInt()
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val items = ArrayList<SummaryInfoItem>(size)
            for (index in 1..size) {
                items.add(SummaryInfoItem.read(ctx, buffer))
            }
            val isSignature = buffer.readBoolean()
            return LookupSummaryInfo(items, isSignature)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LookupSummaryInfo)  {
            buffer.writeInt(value.items.size)
            for (item in value.items) {
                SummaryInfoItem.write(ctx, buffer, item)
            }
            buffer.writeBoolean(value.isSignature)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as LookupSummaryInfo
        
        if (items != other.items) return false
        if (isSignature != other.isSignature) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // Folds each field in with a factor of 31: for an items hash h and isSignature true, the
        // result is 31*h + 1231, since true hashes to 1231.
        var result = 0
        result = result * 31 + items.hashCode()
        result = result * 31 + isSignature.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("LookupSummaryInfo (")
        printer.indent {
            print("items = "); items.print(printer); println()
            print("isSignature = "); isSignature.print(printer); println()
        }
        printer.print(")")
    }
}
