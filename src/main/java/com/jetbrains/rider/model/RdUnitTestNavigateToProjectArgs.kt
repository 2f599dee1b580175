/*
 * Carries a project id and a focus flag across the protocol, written as an int followed by a
 * boolean, and gives them value-based equality, hashing and a nested printable form.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdUnitTestNavigateToProjectArgs (
        val projectId: Int,
        val requestFocus: Boolean
) : IPrintable {
    companion object : IMarshaller<RdUnitTestNavigateToProjectArgs> {
        override val _type: Class<RdUnitTestNavigateToProjectArgs> = RdUnitTestNavigateToProjectArgs::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestNavigateToProjectArgs = RdUnitTestNavigateToProjectArgs(
                buffer.readInt(),
                buffer.readBoolean()
        )

        /**
         * Writes in the exact order read consumes, so swapping the two calls would make the
         * receiving side misread both fields.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestNavigateToProjectArgs)  {
            buffer.writeInt(value.projectId)
            buffer.writeBoolean(value.requestFocus)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only objects of the very same runtime class compare equal, and null fails here too.
        if (other?.javaClass != javaClass) return false

        other as RdUnitTestNavigateToProjectArgs

        if (projectId != other.projectId) return false
        if (requestFocus != other.requestFocus) return false

        return true
    }

    override fun hashCode(): Int {
        var result = 0
        // With projectId 2 and requestFocus false this gives 2 * 31 + 1237 = 1299, because a false
        // Boolean hashes to 1237.
        result = result * 31 + projectId.hashCode()
        result = result * 31 + requestFocus.hashCode()
        return result
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdUnitTestNavigateToProjectArgs (")
        // Each field prints on its own indented line between the opening name line and the closing
        // parenthesis.
        printer.indent {
            print("projectId = "); projectId.print(printer); println()
            print("requestFocus = "); requestFocus.print(printer); println()
        }
        printer.print(")")
    }
}
