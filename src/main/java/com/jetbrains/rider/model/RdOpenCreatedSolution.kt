/*
 * Describes a solution-open request for a freshly created solution. It adds a list of files to
 * open and a reformat flag to the path and restore-packages flag held by the base strategy. The
 * companion marshaller serializes the id first, then the fields in a fixed order that read and
 * write must share. print dumps every field inside an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdOpenCreatedSolution (
    val filesToOpen: List<RdFileToOpen>,
    val reformat: Boolean,
    solutionFilePath: String,
    restorePackages: Boolean
) : RdSolutionOpenStrategy(solutionFilePath, restorePackages)
{
    //companion
    
    companion object : IMarshaller<RdOpenCreatedSolution> {
        override val _type: Class<RdOpenCreatedSolution> = RdOpenCreatedSolution::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdOpenCreatedSolution  {
            // The id comes first because write emits rdid before any field. Reordering either side
            // shifts every later value.
            val _id = RdId.read(buffer)
            // length-prefixed list of files
            val filesToOpenSize = buffer.readInt()
            // The count is a signed int from the buffer, so a negative value aborts the read with
            // an exception before any allocation.
            if (filesToOpenSize < 0) throw NullPointerException("Length of array is negative: $filesToOpenSize")
            val filesToOpen = ArrayList<RdFileToOpen>(filesToOpenSize)
            // 1..filesToOpenSize runs exactly filesToOpenSize times, so a count of 0 gives an
            // empty list and a count of 2 reads two consecutive RdFileToOpen records.
            for (i in 1..filesToOpenSize) filesToOpen.add(RdFileToOpen.read(ctx, buffer))
            val reformat = buffer.readBoolean()
            val solutionFilePath = buffer.readString()
            val restorePackages = buffer.readBoolean()
            val result = RdOpenCreatedSolution(
                filesToOpen,
                reformat,
                solutionFilePath,
                restorePackages
            )
            // Reattaches the wire id so the rebuilt object keeps the identity the sender gave it.
            result.withId(_id)
            return result
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdOpenCreatedSolution)  {
            value.rdid.write(buffer)
            // The size prefix lets read know how many file records follow. For example, 3 files
            // produce the int 3 followed by three records.
            buffer.writeInt(value.filesToOpen.size)
            for (v in value.filesToOpen) RdFileToOpen.write(ctx, buffer, v)
            buffer.writeBoolean(value.reformat)
            buffer.writeString(value.solutionFilePath)
            buffer.writeBoolean(value.restorePackages)
        }
        
        
    }
    
    
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdOpenCreatedSolution (")
        printer.indent {
            print("filesToOpen = "); filesToOpen.print(printer); println()
            print("reformat = "); reformat.print(printer); println()
            print("solutionFilePath = "); solutionFilePath.print(printer); println()
            print("restorePackages = "); restorePackages.print(printer); println()
        }
        printer.print(")")
    }
    
}
