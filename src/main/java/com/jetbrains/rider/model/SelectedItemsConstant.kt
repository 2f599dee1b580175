/*
 * Carries a constant list of ints, sent as a count followed by each value in list order. Equality
 * and hashing depend only on the list contents, and print shows them in an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

class SelectedItemsConstant (
    val items: List<Int>
) : RdDataConstant() {
    //companion
    
    companion object : IMarshaller<SelectedItemsConstant> {
        override val _type: Class<SelectedItemsConstant> = SelectedItemsConstant::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SelectedItemsConstant {
            val itemsSize = buffer.readInt()
            // A negative count ends the read with an exception, so no list is built.
            if (itemsSize < 0) throw NullPointerException("Length of array is negative: $itemsSize")
            val items = ArrayList<Int>(itemsSize)
            // For the list [3, 7], the buffer holds 2, 3, 7, and this loop reads the last two
            // values back in the same order.
            for (i in 1..itemsSize) items.add(buffer.readInt())
            return SelectedItemsConstant(items)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SelectedItemsConstant)  {
            buffer.writeInt(value.items.size)
            for (item in value.items) buffer.writeInt(item)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means an instance never equals an object of another class, including
        // a subclass.
        if (other?.javaClass != javaClass) return false
        
        other as SelectedItemsConstant
        
        if (items != other.items) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var result = 0
        // Because result starts at 0, the final hash is simply items.hashCode().
        result = result * 31 + items.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("SelectedItemsConstant (")
        printer.indent {
            print("items = "); items.print(printer); println()
        }
        printer.print(")")
    }
}
