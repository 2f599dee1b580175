/*
 * Holds two ordered lists of integer ids, elementIds and projectIds, and turns them into buffer
 * data and back through the companion marshaller. The class also gives content-based equality and
 * indented pretty-printing. read must take ints in exactly the order write puts them out: element
 * count, element ids, project count, project ids.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdUnitTestSelection (
    val elementIds: List<Int>,
    val projectIds: List<Int>
) : IPrintable {
    companion object : IMarshaller<RdUnitTestSelection> {
        override val _type: Class<RdUnitTestSelection> = RdUnitTestSelection::class.java
        
        // Each list is stored as its length followed by its elements
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestSelection {
            val elementIdsSize = buffer.readInt()
            // A negative count stops reading with an exception before any list is allocated.
            if (elementIdsSize < 0) throw NullPointerException("Length of array is negative: $elementIdsSize")
            val elementIds = ArrayList<Int>(elementIdsSize)
            // 1..n runs n times, so a count of 0 reads nothing and leaves an empty list, while a
            // count of 3 reads the next three ints.
            for (i in 1..elementIdsSize) elementIds.add(buffer.readInt())
            // The project count comes right after the last element id; for elementIds [4, 9] the
            // ints are 2, 4, 9, so this is the fourth int.
            val projectIdsSize = buffer.readInt()
            if (projectIdsSize < 0) throw NullPointerException("Length of array is negative: $projectIdsSize")
            val projectIds = ArrayList<Int>(projectIdsSize)
            for (i in 1..projectIdsSize) projectIds.add(buffer.readInt())
            return RdUnitTestSelection(elementIds, projectIds)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestSelection)  {
            buffer.writeInt(value.elementIds.size)
            for (v in value.elementIds) buffer.writeInt(v)
            buffer.writeInt(value.projectIds.size)
            for (v in value.projectIds) buffer.writeInt(v)
        }
        
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality needs both list pairs to match element by element in order, so [1, 2] and [2,
        // 1] count as different.
        if (other?.javaClass != javaClass) return false
        other as RdUnitTestSelection
        if (elementIds != other.elementIds) return false
        if (projectIds != other.projectIds) return false
        return true
    }
    /**
     * The hash starts at 0 and mixes in each list's hash with factor 31, so equal instances always
     * get equal hashes.
     */
    override fun hashCode(): Int {
        var result = 0
        result = result * 31 + elementIds.hashCode()
        result = result * 31 + projectIds.hashCode()
        return result
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RdUnitTestSelection (")
        printer.indent {
            print("elementIds = "); elementIds.print(printer); println()
            print("projectIds = "); projectIds.print(printer); println()
        }
        printer.print(")")
    }
}
