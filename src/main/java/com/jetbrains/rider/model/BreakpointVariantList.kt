/*
 * Carries the list of variants that answers a breakpoint request and converts it to and from the
 * wire format. The layout is an Int count followed by that many polymorphically tagged items, so
 * each element can be any registered subtype of BreakpointVariantModelBase.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class BreakpointVariantList (
    val items: List<BreakpointVariantModelBase>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<BreakpointVariantList> {
        override val _type: Class<BreakpointVariantList> = BreakpointVariantList::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BreakpointVariantList  {
            val items = let {
                val _size = buffer.readInt()
                // A negative count is rejected with an exception before any list is allocated.
                if (_size < 0) throw NullPointerException("Length of array is negative: $_size")
                val _result = ArrayList<BreakpointVariantModelBase>(_size)
                // With a count of 0 the range 1..0 is empty and an empty list results; with 3,
                // exactly three items are read.
                for (i in 1.._size) {
                    _result.add(ctx.serializers.readPolymorphic(ctx, buffer) as BreakpointVariantModelBase)
                }
                
                _result
            }
            return BreakpointVariantList(items)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BreakpointVariantList)  {
            // The count goes first so read knows how many items to expect.
            buffer.writeInt(value.items.size)
            for (_v in value.items) {
                ctx.serializers.writePolymorphic(ctx, buffer, _v)
            }
            
        }
        
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as BreakpointVariantList
        
        if (items != other.items) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Since __r starts at 0, the result equals items.hashCode(), so equal lists hash alike.
        __r = __r*31 + items.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("BreakpointVariantList (")
        printer.indent {
            print("items = "); items.print(printer); println()
        }
        printer.print(")")
    }
}
