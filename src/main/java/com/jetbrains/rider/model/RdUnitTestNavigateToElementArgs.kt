/*
 * Carries an element id and a focus flag between processes, encoding them as an int then a boolean
 * through the companion marshaller, with value equality and an indented pretty-printed form.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdUnitTestNavigateToElementArgs (
        val elementId: Int,
        val requestFocus: Boolean
) : IPrintable {
    /**
     * The companion serves as the marshaller, so the class itself can be passed wherever an
     * IMarshaller of this type is expected.
     */
    companion object : IMarshaller<RdUnitTestNavigateToElementArgs> {
        override val _type: Class<RdUnitTestNavigateToElementArgs> = RdUnitTestNavigateToElementArgs::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestNavigateToElementArgs = RdUnitTestNavigateToElementArgs(
                buffer.readInt(),
                buffer.readBoolean()
        )

        /**
         * Fields must be written in the same order read takes them, int first, or the peer decodes
         * misaligned values.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestNavigateToElementArgs)  {
            buffer.writeInt(value.elementId)
            buffer.writeBoolean(value.requestFocus)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as RdUnitTestNavigateToElementArgs

        if (elementId != other.elementId) return false
        if (requestFocus != other.requestFocus) return false

        return true
    }

    override fun hashCode(): Int {
        var result = 0
        // For elementId 5 and requestFocus true the result is 5 * 31 + 1231 = 1386, since a true
        // Boolean hashes to 1231.
        result = result * 31 + elementId.hashCode()
        result = result * 31 + requestFocus.hashCode()
        return result
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdUnitTestNavigateToElementArgs (")
        printer.indent {
            print("elementId = "); elementId.print(printer); println()
            print("requestFocus = "); requestFocus.print(printer); println()
        }
        printer.print(")")
    }
}
