/*
 * Holds the arguments of one build request: a build operation of any BuildTargetBase subtype, the
 * selected project names and a diagnostics flag. It also carries its own binary marshaller,
 * pretty-printer and value equality. The companion's read must consume fields in exactly the order
 * that write emits them: the polymorphic operation, an int count, that many strings, then one
 * boolean.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class BuildArgs (
    val operation: BuildTargetBase,
    val selectedProjects: List<String>,
    val diagnosticsMode: Boolean
) : IPrintable {

    /**
     * Read and write mirror each other, so any change to field order or encoding in one needs the
     * same change in the other.
     */
    companion object : IMarshaller<BuildArgs> {
        override val _type: Class<BuildArgs> = BuildArgs::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): BuildArgs  {
            // The operation is read polymorphically, so whichever registered BuildTargetBase
            // subtype was written is the one restored.
            val operation = ctx.serializers.readPolymorphic<BuildTargetBase>(ctx, buffer)
            // length-prefixed list of project names
            val size = buffer.readInt()
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val projects = ArrayList<String>(size)
            // When size is 0 the range 1..0 is empty and the list stays empty; for size 2, exactly
            // two strings are read.
            for (i in 1..size) projects.add(buffer.readString())
            val selectedProjects: List<String> = projects
            val diagnosticsMode = buffer.readBoolean()
            return BuildArgs(operation, selectedProjects, diagnosticsMode)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: BuildArgs)  {
            ctx.serializers.writePolymorphic(ctx, buffer, value.operation)
            val selectedProjects = value.selectedProjects
            buffer.writeInt(selectedProjects.size)
            for (project in selectedProjects) buffer.writeString(project)
            buffer.writeBoolean(value.diagnosticsMode)
        }
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("BuildArgs (")
        printer.indent {
            print("operation = "); operation.print(printer); println()
            print("selectedProjects = "); selectedProjects.print(printer); println()
            print("diagnosticsMode = "); diagnosticsMode.print(printer); println()
        }
        printer.print(")")
    }

    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing runtime classes rather than using "is" means an instance of any other class
        // never equals a BuildArgs.
        if (other?.javaClass != javaClass) return false

        other as BuildArgs

        if (operation != other.operation) return false
        if (selectedProjects != other.selectedProjects) return false
        if (diagnosticsMode != other.diagnosticsMode) return false
        
        return true
    }

    //hash code trait
    override fun hashCode(): Int  {
        // Computes ((0*31 + h(operation))*31 + h(selectedProjects))*31 + h(diagnosticsMode), over
        // the same three fields that equals compares.
        var __r = 0
        __r = __r*31 + operation.hashCode()
        __r = __r*31 + selectedProjects.hashCode()
        __r = __r*31 + diagnosticsMode.hashCode()
        return __r
    }
}
