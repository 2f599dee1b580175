/*
 * Holds an add-reference session's candidates as two lists, item groups and items, marshalled as a
 * plain value with no id. Groups are always read and written before items, and each element goes
 * through its own type's marshaller.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.readList
import com.jetbrains.rider.framework.writeList
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdAddReferenceSessionItems (
    val groups : List<RdAddReferenceItemGroup>,
    val items : List<RdAddReferenceItem>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdAddReferenceSessionItems> {
        override val _type: Class<RdAddReferenceSessionItems> = RdAddReferenceSessionItems::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdAddReferenceSessionItems  {
            // Groups come first because write stores them first.
            val groups = buffer.readList { RdAddReferenceItemGroup.read(ctx, buffer) }
            val items = buffer.readList { RdAddReferenceItem.read(ctx, buffer) }
            return RdAddReferenceSessionItems(groups, items)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdAddReferenceSessionItems)  {
            buffer.writeList(value.groups) { v -> RdAddReferenceItemGroup.write(ctx, buffer, v) }
            buffer.writeList(value.items) { v -> RdAddReferenceItem.write(ctx, buffer, v) }
        }
        
        
    }
    //equals trivial
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means only an object of exactly this class can be equal, and null
        // fails here too.
        if (other?.javaClass != javaClass) return false

        other as RdAddReferenceSessionItems

        // Lists compare element by element, so the same items in another order are not equal.
        if (groups != other.groups) return false
        if (items != other.items) return false

        return true
    }
    //hash code trivial
    override fun hashCode(): Int {
        // Yields 31 * groups.hashCode() + items.hashCode(); with hashes 2 and 5, 0*31+2 gives 2,
        // then 2*31+5 gives 67.
        var __r = 0
        __r = __r*31 + groups.hashCode()
        __r = __r*31 + items.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdAddReferenceSessionItems (")
        printer.indent {
            print("groups = "); groups.print(printer); println()
            print("items = "); items.print(printer); println()
        }
        printer.print(")")
    }
}
