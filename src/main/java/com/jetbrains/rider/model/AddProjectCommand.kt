/*
 * Carries a request to add projects, together with the files to open and two flags, as an
 * immutable value that the companion marshaller writes to and reads from a binary buffer. The wire
 * order is parentId, then the count and strings of projectFiles, then the count and entries of
 * filesToOpen, then restorePackages and reformat, and read and write must keep that order
 * identical. Each filesToOpen entry goes through RdFileToOpen's own read and write, using the same
 * context and buffer. equals, hashCode and print all cover the five fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class AddProjectCommand (
    val parentId: Int,
    val projectFiles: List<String>,
    val filesToOpen: List<RdFileToOpen>,
    val restorePackages: Boolean,
    val reformat: Boolean
) : IPrintable {
    companion object : IMarshaller<AddProjectCommand> {
        override val _type: Class<AddProjectCommand> = AddProjectCommand::class.java
        
        /**
         * Rebuilds a command by reading fields in the order write emits them, so a change on one
         * side must be mirrored on the other or every later field is misread.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): AddProjectCommand  {
            val parentId = buffer.readInt()
            val projectFiles = let {
                val _length = buffer.readInt()
                // A negative count stops the read with an exception before the list is sized; a
                // count of zero gives the empty range 1..0, so the loop does not run and the list
                // stays empty.
                if (_length < 0) throw NullPointerException("Length of array is negative: $_length")
                val _result = ArrayList<String>(_length)
                // The range 1.._length runs exactly _length times; for example, a count of 3 reads
                // three strings.
                for (_i in 1.._length) {
                    _result += buffer.readString()
                }
                _result
            }
            val filesToOpen = let {
                val _length = buffer.readInt()
                if (_length < 0) throw NullPointerException("Length of array is negative: $_length")
                val _result = ArrayList<RdFileToOpen>(_length)
                for (_i in 1.._length) {
                    _result += RdFileToOpen.read(ctx, buffer)
                }
                _result
            }
            val restorePackages = buffer.readBoolean()
            val reformat = buffer.readBoolean()
            return AddProjectCommand(parentId, projectFiles, filesToOpen, restorePackages, reformat)
        }
        
        /**
         * Each list goes out as its size followed by its elements, which is the length prefix that
         * read's loops rely on.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: AddProjectCommand) {
            buffer.writeInt(value.parentId)
            buffer.writeInt(value.projectFiles.size)
            for (_v0 in value.projectFiles) {
                buffer.writeString(_v0)
            }
            buffer.writeInt(value.filesToOpen.size)
            for (_v0 in value.filesToOpen) {
                RdFileToOpen.write(ctx, buffer, _v0)
            }
            buffer.writeBoolean(value.restorePackages)
            buffer.writeBoolean(value.reformat)
        }
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares runtime classes, so only an instance of exactly this class can be equal; the
        // field checks then stop at the first difference.
        if (other?.javaClass != javaClass) return false
        
        other as AddProjectCommand
        
        if (parentId != other.parentId) return false
        if (projectFiles != other.projectFiles) return false
        if (filesToOpen != other.filesToOpen) return false
        if (restorePackages != other.restorePackages) return false
        if (reformat != other.reformat) return false
        
        return true
    }
    override fun hashCode(): Int {
        // Folds the fields in declaration order with multiplier 31, over the same fields equals
        // compares, so equal commands always hash alike.
        var __r = 0
        __r = __r*31 + parentId.hashCode()
        __r = __r*31 + projectFiles.hashCode()
        __r = __r*31 + filesToOpen.hashCode()
        __r = __r*31 + restorePackages.hashCode()
        __r = __r*31 + reformat.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("AddProjectCommand (")
        // Each field is printed on its own indented line as name = value, and the closing
        // parenthesis gets no trailing newline.
        printer.indent {
            print("parentId = "); parentId.print(printer); println()
            print("projectFiles = "); projectFiles.print(printer); println()
            print("filesToOpen = "); filesToOpen.print(printer); println()
            print("restorePackages = "); restorePackages.print(printer); println()
            print("reformat = "); reformat.print(printer); println()
        }
        printer.print(")")
    }
}
