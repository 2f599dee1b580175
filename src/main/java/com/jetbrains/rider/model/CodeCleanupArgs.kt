/*
 * Carries the arguments of a code cleanup request: an IntArray of project model node ids and a
 * profile name. The marshaller writes the array and then the string, and read must consume them in
 * that same order. Because a data class compares arrays by reference, equals and hashCode are
 * overridden to compare array contents instead.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class CodeCleanupArgs (
    val projectModelNodeIds: IntArray,
    val profileName: String
) : IPrintable {
    
    companion object : IMarshaller<CodeCleanupArgs> {
        override val _type: Class<CodeCleanupArgs> = CodeCleanupArgs::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CodeCleanupArgs {
            val _projectModelNodeIds = buffer.readIntArray()
            val _profileName = buffer.readString()
            return CodeCleanupArgs(_projectModelNodeIds, _profileName)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CodeCleanupArgs)  {
            buffer.writeIntArray(value.projectModelNodeIds)
            buffer.writeString(value.profileName)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other == null || other::class != this::class) return false
        
        other as CodeCleanupArgs
        
        // contentEquals compares elements in order, so arrays [1, 2] and [2, 1] are not equal.
        if (!(projectModelNodeIds contentEquals other.projectModelNodeIds)) return false
        if (profileName != other.profileName) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var __r = 0
        // Each field is folded in as r = r*31 + h; with hashes a and b the result is 31*a + b,
        // covering the same fields that equals checks.
        __r = __r*31 + projectModelNodeIds.contentHashCode()
        __r = __r*31 + profileName.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("CodeCleanupArgs (")
        printer.indent {
            print("projectModelNodeIds = "); projectModelNodeIds.print(printer); println()
            print("profileName = "); profileName.print(printer); println()
        }
        printer.print(")")
    }
}
