/*
 * Wraps a list of RiderHighlighterRegistrationPack values so the list travels as one value, with
 * its companion acting as the marshaller. The wire form is an int count followed by each pack in
 * list order, and read rebuilds the list in that same order, so an empty list is just a zero
 * count. Equality and hashing defer to the list itself, so two MyList values match when their
 * packs match element by element.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

@Suppress("EXPERIMENTAL_API_USAGE") 
data class MyList (
    val values: List<RiderHighlighterRegistrationPack>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<MyList> {
        override val _type: Class<MyList> = MyList::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): MyList  {
            // size-prefixed list
            val size = buffer.readInt()
            // A negative count is rejected with an exception before any allocation; a count of 0
            // skips the loop and yields an empty list.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val values = ArrayList<RiderHighlighterRegistrationPack>(size)
            // The range 1..size runs size times; for example, a count of 3 reads three packs back
            // to back from the buffer.
            for (i in 1..size) {
                values.add(com.jetbrains.rider.model.highlighterRegistration.RiderHighlighterRegistrationPack.read(ctx, buffer))
            }
            return MyList(values)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: MyList)  {
            // The count goes first so read knows how many packs follow.
            buffer.writeInt(value.values.size)
            for (v in value.values) {
                com.jetbrains.rider.model.highlighterRegistration.RiderHighlighterRegistrationPack.write(ctx, buffer, v)
            }
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as MyList
        
        if (values != other.values) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var result = 0
        result = result*31 + values.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("MyList (")
        printer.indent {
            print("values = "); values.print(printer); println()
        }
        printer.print(")")
    }
}
