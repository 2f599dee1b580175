/*
 * Holds an immutable list of integer ids and carries its own marshaller. The marshaller writes the
 * list's count as an int, then each id as an int, and read consumes them back in that same order.
 * Equality and hashing depend only on the list contents, and print renders the list as an indented
 * block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ItemsToUpdate (
    val itemIds: List<Int>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<ItemsToUpdate> {
        override val _type: Class<ItemsToUpdate> = ItemsToUpdate::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ItemsToUpdate  {
            // The let block builds the list and yields it as its last expression, so itemIds is a
            // plain ArrayList of the decoded ints.
            val itemIds = let  {
                // The length prefix sets both the ArrayList capacity and how many further ints are
                // read; a prefix of 3 consumes exactly three more ints.
                val _collectionLength = buffer.readInt()
                // A negative prefix raises an exception before anything is allocated, so no
                // partial list is returned.
                if (_collectionLength < 0) throw NullPointerException("Length of array is negative: $_collectionLength")
                val _collectionBuilder = ArrayList<Int>(_collectionLength)
                for (_index in 0 until _collectionLength) {
                    _collectionBuilder.add(buffer.readInt())
                }
                
                _collectionBuilder
            }
            
            return ItemsToUpdate(itemIds)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ItemsToUpdate)  {
            // The count must come first so that read knows how many ints follow; any change here
            // must be mirrored in read.
            buffer.writeInt(value.itemIds.count())
            for (_v in value.itemIds) {
                buffer.writeInt(_v)
            }
            
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as ItemsToUpdate
        
        if (itemIds != other.itemIds) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var result = 0
        // Starting from 0, the result equals itemIds.hashCode(), which keeps it consistent with
        // equals comparing the lists.
        result = result * 31 + itemIds.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("ItemsToUpdate (")
        printer.indent {
            print("itemIds = "); itemIds.print(printer); println()
        }
        printer.print(")")
    }
}
