/*
 * Holds one memory-usage snapshot as fixed values: four Long sizes, a list of collection counts, a
 * single Int count and a list of protocol statistics. Nothing is reactive, so the class registers
 * no bindable children and has no init block. The companion writes the id and then each field in
 * declaration order; lists carry an Int length prefix followed by their elements, and read decodes
 * the same sequence. Protocol statistics are delegated element by element to RdProtocolStatistic's
 * own read and write.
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

/**
 * All fields are vals fixed at construction; read builds a new instance instead of updating an
 * existing one.
 */
class RdMemoryUsageState (
    val privateMemorySize: Long,
    val virtualMemorySize: Long,
    val workingSet: Long,
    val allocatedManagedMemory: Long,
    val collectionCount: List<Int>,
    val lohCollectionCount: Int,
    val protocolStats: List<RdProtocolStatistic>
) : RdBindableBase() {
    //companion

    companion object : IMarshaller<RdMemoryUsageState> {
        override val _type: Class<RdMemoryUsageState> = RdMemoryUsageState::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMemoryUsageState  {
            // The id is read first, and withId restores it onto the result at the end.
            val id = RdId.read(buffer)
            // The four Longs are read in declaration order, matching the writeLong calls in write.
            val privateMemorySize = buffer.readLong()
            val virtualMemorySize = buffer.readLong()
            val workingSet = buffer.readLong()
            val allocatedManagedMemory = buffer.readLong()
            // A length-prefixed list of Ints; for example, the list [3, 1, 0] arrives as 3, then
            // 3, 1 and 0.
            val collectionCount = let {
                val length = buffer.readInt()
                // A negative length throws here, and zero yields an empty list.
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                val array = ArrayList<Int>(length)
                for (i in 0 until length) {
                    array.add(buffer.readInt())
                }
                array
            }
            // This single Int sits between the two lists in the stream, so it cannot be moved
            // without changing write to match.
            val lohCollectionCount = buffer.readInt()
            val protocolStats = let {
                val length = buffer.readInt()
                if (length < 0) throw NullPointerException("Length of array is negative: $length")
                val array = ArrayList<RdProtocolStatistic>(length)
                for (i in 0 until length) {
                    // Each statistic is decoded by its own marshaller with the same context and
                    // buffer.
                    array.add(RdProtocolStatistic.read(ctx, buffer))
                }
                array
            }
            val res = RdMemoryUsageState(
                privateMemorySize,
                virtualMemorySize,
                workingSet,
                allocatedManagedMemory,
                collectionCount,
                lohCollectionCount,
                protocolStats
            )
            return res.withId(id)
        }


        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMemoryUsageState)  {
            // The id is written first, ahead of every field that follows.
            value.rdid.write(buffer)
            buffer.writeLong(value.privateMemorySize)
            buffer.writeLong(value.virtualMemorySize)
            buffer.writeLong(value.workingSet)
            buffer.writeLong(value.allocatedManagedMemory)
            // The size is written before the elements; read uses it as the loop bound.
            buffer.writeInt(value.collectionCount.size)
            value.collectionCount.forEach{ buffer.writeInt(it) }
            buffer.writeInt(value.lohCollectionCount)
            // The protocol statistics use the same length-prefix layout, and each element is
            // written by RdProtocolStatistic.write.
            buffer.writeInt(value.protocolStats.size)
            value.protocolStats.forEach{ RdProtocolStatistic.write(ctx, buffer, it) }
        }


    }

    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints every field by name inside an indented block.
        printer.println("RdMemoryUsageState (")
        printer.indent {
            print("privateMemorySize = "); privateMemorySize.print(printer); println()
            print("virtualMemorySize = "); virtualMemorySize.print(printer); println()
            print("workingSet = "); workingSet.print(printer); println()
            print("allocatedManagedMemory = "); allocatedManagedMemory.print(printer); println()
            print("collectionCount = "); collectionCount.print(printer); println()
            print("lohCollectionCount = "); lohCollectionCount.print(printer); println()
            print("protocolStats = "); protocolStats.print(printer); println()
        }
        printer.print(")")
    }

}
