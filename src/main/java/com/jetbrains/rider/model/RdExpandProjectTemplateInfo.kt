/*
 * Holds the result of expanding a project template (the project file paths, the files to open and
 * a restore flag) and moves it through a byte buffer with the companion marshaller. Each list is
 * written as a count followed by its elements, and the flag comes last, so read must consume them
 * in exactly that order. Equality and hashing use all three fields, and pretty printing lists them
 * in declaration order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdExpandProjectTemplateInfo (
    val projectFiles: List<String>,
    val filesToOpen: List<RdFileToOpen>,
    val restore: Boolean
) : IPrintable {

    companion object : IMarshaller<RdExpandProjectTemplateInfo> {
        override val _type: Class<RdExpandProjectTemplateInfo> = RdExpandProjectTemplateInfo::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdExpandProjectTemplateInfo  {
            val projectFilesSize = buffer.readInt()
            // A negative count aborts the read before any list is allocated, and the same check
            // guards the second list below.
            if (projectFilesSize < 0) throw NullPointerException("Length of array is negative: $projectFilesSize")
            val projectFiles = ArrayList<String>(projectFilesSize)
            for (i in 1..projectFilesSize) projectFiles.add(buffer.readString())
            val filesToOpenSize = buffer.readInt()
            if (filesToOpenSize < 0) throw NullPointerException("Length of array is negative: $filesToOpenSize")
            val filesToOpen = ArrayList<RdFileToOpen>(filesToOpenSize)
            for (i in 1..filesToOpenSize) filesToOpen.add(RdFileToOpen.read(ctx, buffer))
            val restore = buffer.readBoolean()
            return RdExpandProjectTemplateInfo(projectFiles, filesToOpen, restore)
        }

        /**
         * Mirrors read step for step. Changing the order here without changing read would misalign
         * every later field.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdExpandProjectTemplateInfo)  {
            buffer.writeInt(value.projectFiles.size)
            for (v in value.projectFiles) buffer.writeString(v)
            buffer.writeInt(value.filesToOpen.size)
            for (v in value.filesToOpen) RdFileToOpen.write(ctx, buffer, v)
            buffer.writeBoolean(value.restore)
        }


    }
    //equals trivial
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Null and objects of any other runtime class never compare equal.
        if (other?.javaClass != javaClass) return false
        other as RdExpandProjectTemplateInfo
        if (projectFiles != other.projectFiles) return false
        if (filesToOpen != other.filesToOpen) return false
        if (restore != other.restore) return false
        return true
    }
    //hash code trivial
    override fun hashCode(): Int {
        // Each field is folded in with factor 31 in declaration order, matching the fields
        // compared in equals.
        var result = 0
        result = result * 31 + projectFiles.hashCode()
        result = result * 31 + filesToOpen.hashCode()
        result = result * 31 + restore.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdExpandProjectTemplateInfo (")
        // Each field goes on its own indented line between the header and the closing parenthesis.
        printer.indent {
            print("projectFiles = "); projectFiles.print(printer); println()
            print("filesToOpen = "); filesToOpen.print(printer); println()
            print("restore = "); restore.print(printer); println()
        }
        printer.print(")")
    }
}
