/*
 * Describes one refactoring conflict as a list of text fragments plus an error flag. The companion
 * marshaller writes the id, the fragment count, each fragment, then the flag, and read restores
 * them in that order.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Both values are fixed at construction. Only the fragment list is registered as a bindable child.
 */
class Conflict (
    val textFragments: List<ConflictTextFragment>,
    val isError: Boolean
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<Conflict> {
        override val _type: Class<Conflict> = Conflict::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Conflict  {
            val _id = RdId.read(buffer)
            // The count tells read how many fragments follow. For example, size 2 reads two
            // fragments, and size 0 gives an empty list because 1..0 is an empty range.
            val size = buffer.readInt()
            // a negative length means the stream is corrupt
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            // The list is presized to the count read just before.
            val textFragments = ArrayList<ConflictTextFragment>(size)
            for (i in 1..size) {
                textFragments.add(ConflictTextFragment.read(ctx, buffer))
            }
            val isError = buffer.readBoolean()
            return Conflict(textFragments, isError).withId(_id)
        }
        
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Conflict)  {
            value.rdid.write(buffer)
            // The size is written before the elements because read needs it before the first
            // fragment.
            buffer.writeInt(value.textFragments.size)
            for (v in value.textFragments) {
                ConflictTextFragment.write(ctx, buffer, v)
            }
            buffer.writeBoolean(value.isError)
        }
        
        
    }
    //initializer
    init {
        // isError is a plain Boolean and is not registered.
        bindableChildren.add("textFragments" to textFragments)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("Conflict (")
        printer.indent {
            print("textFragments = "); textFragments.print(printer); println()
            print("isError = "); isError.print(printer); println()
        }
        printer.print(")")
    }
}
