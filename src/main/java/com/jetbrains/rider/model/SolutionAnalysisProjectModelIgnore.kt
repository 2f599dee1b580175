/*
 * Carries a list of integer node IDs between peers and prints it for debugging. The companion
 * marshaller writes the list's length and then each value as an int. The read method consumes them
 * in the same order, so read and write must change together. Element order is kept exactly as
 * written.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class SolutionAnalysisProjectModelIgnore (
    val nodeIDs: List<Int>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<SolutionAnalysisProjectModelIgnore> {
        override val _type: Class<SolutionAnalysisProjectModelIgnore> = SolutionAnalysisProjectModelIgnore::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionAnalysisProjectModelIgnore  {
            // The length prefix written by write comes first. A negative count is rejected before
            // any allocation. A zero count gives an empty list, because 1..0 is an empty range.
            val  _size = buffer.readInt()
            if (_size < 0) throw NullPointerException("Length of array is negative: $_size")
            val  _nodeIDs = ArrayList<Int>(_size)
            // Reads exactly _size ints in order; for example, a prefix of 3 followed by 5, 7, 9
            // yields [5, 7, 9].
            for (i in 1.._size) _nodeIDs.add(buffer.readInt())
            return SolutionAnalysisProjectModelIgnore(_nodeIDs)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionAnalysisProjectModelIgnore)  {
            // The size goes out before the elements so the reader knows how many ints follow.
            buffer.writeInt(value.nodeIDs.size)
            for (v in value.nodeIDs) buffer.writeInt(v)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("SolutionAnalysisProjectModelIgnore (")
        printer.indent {
            print("nodeIDs = "); nodeIDs.print(printer); println()
        }
        printer.print(")")
    }
}
