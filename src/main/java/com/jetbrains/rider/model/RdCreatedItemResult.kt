/*
 * Carries the integer id of a created item as a project-model task result and serializes it as one
 * int. The companion's read and write mirror each other, so a value round-trips unchanged.
 * Equality, hashing and printing all depend only on that id.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdCreatedItemResult (
    val itemId: Int
) : ProjectModelTaskResultContent() {
    //companion
    
    companion object : IMarshaller<RdCreatedItemResult> {
        override val _type: Class<RdCreatedItemResult> = RdCreatedItemResult::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCreatedItemResult  {
            // Reads exactly the one int that write emits, so any added field must be read here in
            // the same order it is written.
            val itemId = buffer.readInt()
            return RdCreatedItemResult(itemId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCreatedItemResult)  {
            buffer.writeInt(value.itemId)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as RdCreatedItemResult
        
        if (itemId != other.itemId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var result = 0
        // Starting from zero this gives 0*31 + itemId.hashCode(), so for itemId 7 the hash is 7.
        result = result*31 + itemId.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdCreatedItemResult (")
        printer.indent {
            print("itemId = "); itemId.print(printer); println()
        }
        printer.print(")")
    }
}
