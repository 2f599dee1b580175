/*
 * Carries a list of file path strings and serializes it as an int count followed by each string in
 * list order. Read rebuilds the list by reading that many strings, so an empty list costs only the
 * count 0. Equality and hashing defer to the list's own, which depend on element order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class GetActiveFileMethodsOffsetsArg (
    val files: List<String>
)  : IPrintable {
    
    companion object : IMarshaller<GetActiveFileMethodsOffsetsArg> {
        override val _type: Class<GetActiveFileMethodsOffsetsArg> = GetActiveFileMethodsOffsetsArg::class.java
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GetActiveFileMethodsOffsetsArg)  {
            buffer.writeInt(value.files.size); value.files.forEach { buffer.writeString(it) }
        }
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer) : GetActiveFileMethodsOffsetsArg  {
            // A negative count is rejected with a NullPointerException naming the size before any
            // string is read. For example, a count of 2 reads exactly two strings and yields a
            // list of size 2.
            val files_ = buffer.run { val size = readInt(); if (size < 0) throw NullPointerException("Length of array is negative: ${size}"); List<String>(size) { buffer.readString() } }
            return GetActiveFileMethodsOffsetsArg(files_)
        }
        
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as GetActiveFileMethodsOffsetsArg
        if (files != other.files) return false
        return true
    }
    override fun hashCode(): Int {
        var result = 0
        result = result * 31 + files.hashCode()
        return result
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("GetActiveFileMethodsOffsetsArg (")
        printer.indent {
            print("files = "); files.print(printer); println()
        }
        printer.print(")")
    }
}
