/*
 * Carries a solution name, a location and a list of project file strings across the protocol
 * through the companion marshaller. Its read must consume fields in exactly the order write emits
 * them: two strings, an int count, then that many strings. The print override renders the same
 * three fields as an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdExpandSolutionFileCommand (
    val name: String,
    val location: String,
    val projectFiles: List<String>
) : IPrintable {
    //companion
    
    companion object : IMarshaller<RdExpandSolutionFileCommand> {
        override val _type: Class<RdExpandSolutionFileCommand> = RdExpandSolutionFileCommand::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdExpandSolutionFileCommand {
            val name = buffer.readString()
            val location = buffer.readString()
            // list is encoded as its length followed by the elements
            val projectFilesSize = buffer.readInt()
            // A negative count is rejected with an exception before the list is allocated, so no
            // strings are read.
            if (projectFilesSize < 0) throw NullPointerException("Length of array is negative: $projectFilesSize")
            val projectFiles = ArrayList<String>(projectFilesSize)
            // The inclusive range runs projectFilesSize times: a count of 0 gives an empty range
            // and an empty list, and a count of 3 reads three strings.
            for (i in 1..projectFilesSize) {
                projectFiles.add(buffer.readString())
            }
            return RdExpandSolutionFileCommand(name, location, projectFiles)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdExpandSolutionFileCommand)  {
            buffer.writeString(value.name)
            buffer.writeString(value.location)
            // The size goes first so that read knows how many strings follow.
            buffer.writeInt(value.projectFiles.size)
            for (v in value.projectFiles) {
                buffer.writeString(v)
            }
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdExpandSolutionFileCommand (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
            print("projectFiles = "); projectFiles.print(printer); println()
        }
        printer.print(")")
    }
}
