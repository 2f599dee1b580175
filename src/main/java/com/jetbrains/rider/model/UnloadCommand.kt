/*
 * Holds a list of project ids as a value and sends it as an int count followed by each id as an
 * int. The read and write methods must keep that layout in step. Equality and the hash code depend
 * only on the list.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import java.util.ArrayList

data class UnloadCommand (
    val projectIds: List<Int>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<UnloadCommand> {
        override val _type: Class<UnloadCommand> = UnloadCommand::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): UnloadCommand  {
            // The count comes first. For example, the ints 2, 7, 9 read back as [7, 9]. A count of
            // 0 gives an empty list, because 1..0 is an empty range.
            val size = buffer.readInt()
            // A negative count is rejected before any list is allocated.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val projectIds = ArrayList<Int>(size)
            for (i in 1..size) projectIds.add(buffer.readInt())
            return UnloadCommand(projectIds)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: UnloadCommand)  {
            // Writes the size, then the ids in list order, which is the exact sequence read
            // expects.
            buffer.writeInt(value.projectIds.size)
            for (v in value.projectIds) buffer.writeInt(v)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, then compares the two lists element by element.
        if (other?.javaClass != javaClass) return false
        
        other as UnloadCommand
        
        if (projectIds != other.projectIds) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var result = 0
        // Starting from 0, this is 0*31 plus the list hash, so the result equals
        // projectIds.hashCode().
        result = result*31 + projectIds.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("UnloadCommand (")
        printer.indent {
            print("projectIds = "); projectIds.print(printer); println()
        }
        printer.print(")")
    }
}
