/*
 * Carries a list of paths and an async flag across a binary protocol. The companion marshaller
 * writes and reads the object as an int count, then that many strings, then one boolean. The data
 * class also supplies printing, equality and hashing over both fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdRefreshRequest (
    val paths: List<String>,
    val async: Boolean
) : IPrintable {
    override fun print(printer: PrettyPrinter) {
        printer.println("RdRefreshRequest (")
        printer.indent {
            print("paths = "); paths.print(printer); println()
            print("async = "); async.print(printer); println()
        }
        printer.print(")")
    }
    //companion
    companion object : IMarshaller<RdRefreshRequest> {
        override val _type: Class<RdRefreshRequest> = RdRefreshRequest::class.java
        
        /**
         * Reads the fields in exactly the order write emits them. A count of 0 gives an empty
         * list, because 1..0 is an empty range. A negative count throws before any list is
         * allocated.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdRefreshRequest {
            val count = buffer.readInt()
            if (count < 0) throw NullPointerException("Length of array is negative: $count")
            val paths = ArrayList<String>(count)
            for (i in 1..count) paths.add(buffer.readString())
            val async = buffer.readBoolean()
            return RdRefreshRequest(paths, async)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdRefreshRequest)  {
            buffer.writeInt(value.paths.size)
            for (v in value.paths) buffer.writeString(v)
            buffer.writeBoolean(value.async)
        }
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        
        other as RdRefreshRequest
        
        if (paths != other.paths) return false
        if (async != other.async) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // Fields are folded in declaration order. For example, if paths hashes to p and async is
        // false, the result is p*31 + 1237.
        var __r = 0
        __r = __r*31 + paths.hashCode()
        __r = __r*31 + async.hashCode()
        return __r
    }
}
