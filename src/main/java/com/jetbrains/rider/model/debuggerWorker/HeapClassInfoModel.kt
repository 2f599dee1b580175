/*
 * Describes a per-type heap tally: a type string, an instance count and a total size. The
 * companion serializes them in that order, and print shows them one per indented line. read
 * rebuilds the object from the three values in the sequence write emits them. The two methods must
 * therefore be changed together.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class HeapClassInfoModel (
    val type: String,
    val count: Long,
    val totalSize: Long
) : IPrintable {
    //companion
    
    companion object : IMarshaller<HeapClassInfoModel> {
        override val _type: Class<HeapClassInfoModel> = HeapClassInfoModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): HeapClassInfoModel  {
            val type = buffer.readString()
            // count and totalSize are both longs. Swapping their order on only one side would
            // still decode without error but would silently exchange the two numbers.
            val count = buffer.readLong()
            val totalSize = buffer.readLong()
            return HeapClassInfoModel(type, count, totalSize)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: HeapClassInfoModel)  {
            buffer.writeString(value.type)
            buffer.writeLong(value.count)
            buffer.writeLong(value.totalSize)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("HeapClassInfoModel (")
        printer.indent {
            print("type = "); type.print(printer); println()
            print("count = "); count.print(printer); println()
            print("totalSize = "); totalSize.print(printer); println()
        }
        printer.print(")")
    }
}
