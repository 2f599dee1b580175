/*
 * Describes a navigation target, made of a file path and a project model element id, as a kind of
 * Navigation. The marshaller writes the string and then the int, and read takes them back in that
 * order. Equality and hashing are defined over exactly these two fields, so instances with the
 * same path and id compare equal and hash alike. Print renders both fields for debugging.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class SolutionExplorerNavigation (
    val filePath: String,
    val projectModelElementId: Int
) : Navigation() {
    //companion
    
    companion object : IMarshaller<SolutionExplorerNavigation> {
        override val _type: Class<SolutionExplorerNavigation> = SolutionExplorerNavigation::class.java
        
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SolutionExplorerNavigation  {
            val  filePath = buffer.readString()
            val  projectModelElementId = buffer.readInt()
            return SolutionExplorerNavigation(filePath, projectModelElementId)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SolutionExplorerNavigation)  {
            buffer.writeString(value.filePath)
            buffer.writeInt(value.projectModelElementId)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing runtime classes instead of using an is check means a subclass instance never
        // equals this one, which keeps equals symmetric.
        if (other?.javaClass != javaClass) return false
        
        other as SolutionExplorerNavigation
        
        // The same two fields feed hashCode, so any two objects that are equal here also get equal
        // hash codes.
        if (filePath != other.filePath) return false
        if (projectModelElementId != other.projectModelElementId) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // The hash starts at 0 and folds in each field with multiplier 31. For a path hash h and
        // an element id of 5, the result is h*31 + 5.
        __r = __r*31 + filePath.hashCode()
        __r = __r*31 + projectModelElementId.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("SolutionExplorerNavigation (")
        printer.indent {
            print("filePath = "); filePath.print(printer); println()
            print("projectModelElementId = "); projectModelElementId.print(printer); println()
        }
        printer.print(")")
    }
}
