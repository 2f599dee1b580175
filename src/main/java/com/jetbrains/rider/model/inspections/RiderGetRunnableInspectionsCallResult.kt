/*
 * Carries the list of runnable inspection models returned by a call. It is serialized as an
 * element count followed by each item, written and read through RiderRunnableInspectionModel's
 * marshaller in the same order. Equality and hashing depend only on the items list, so two results
 * holding equal items in the same order compare equal.
 */
package com.jetbrains.rider.model.inspections

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RiderGetRunnableInspectionsCallResult (
    val items: List<RiderRunnableInspectionModel>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RiderGetRunnableInspectionsCallResult> {
        override val _type: Class<RiderGetRunnableInspectionsCallResult> = RiderGetRunnableInspectionsCallResult::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderGetRunnableInspectionsCallResult  {
            val count = buffer.readInt()
            // A negative count throws before allocation, and a count of 0 yields a result with an
            // empty list.
            if (count < 0) throw NullPointerException("Length of array is negative: $count")
            val items = ArrayList<RiderRunnableInspectionModel>(count)
            for (i in 1..count) items.add(RiderRunnableInspectionModel.read(ctx, buffer))
            val res = RiderGetRunnableInspectionsCallResult(items)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderGetRunnableInspectionsCallResult)  {
            val items = value.items
            buffer.writeInt(items.size)
            for (v in items) RiderRunnableInspectionModel.write(ctx, buffer, v)
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as RiderGetRunnableInspectionsCallResult
        
        if (items != other.items) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var result = 0
        // Starting from 0, the hash works out to exactly items.hashCode(), because 0 * 31 adds
        // nothing.
        result = result * 31 + items.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RiderGetRunnableInspectionsCallResult (")
        printer.indent {
            print("items = "); items.print(printer); println()
        }
        printer.print(")")
    }
}
