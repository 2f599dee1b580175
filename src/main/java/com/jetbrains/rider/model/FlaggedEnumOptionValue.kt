/*
 * Carries a list of Int values as a bindable entity. It writes the RdId before the list, so a read
 * instance gets the id the writer stored.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class FlaggedEnumOptionValue (
    val values: List<Int>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<FlaggedEnumOptionValue> {
        override val _type: Class<FlaggedEnumOptionValue> = FlaggedEnumOptionValue::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FlaggedEnumOptionValue  {
            // The id is read first because write emits it first; withId then attaches it to the
            // rebuilt object.
            val rdid = RdId.read(buffer)
            // the list is stored as its length followed by the elements
            val size = buffer.readInt()
            // A negative length stops the read with an exception before any allocation. A zero
            // length yields an empty list, since 1..0 runs no iterations.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val values = ArrayList<Int>(size)
            // Example: a size of 2 followed by the Ints 4 and 8 gives values [4, 8].
            for (i in 1..size) values.add(buffer.readInt())
            return FlaggedEnumOptionValue(values).withId(rdid)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FlaggedEnumOptionValue)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.values.size)
            for (v in value.values) buffer.writeInt(v)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("FlaggedEnumOptionValue (")
        printer.indent {
            print("values = "); values.print(printer); println()
        }
        printer.print(")")
    }
}
