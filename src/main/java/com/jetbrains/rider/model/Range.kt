/*
 * Holds a pair of integer bounds, from and to, and marshals them as two consecutive ints in that
 * order. Equality and hashing use both fields, and print renders a multi-line labelled form.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

data class Range (
    val from: Int,
    val to: Int
) : IPrintable {
    companion object : IMarshaller<Range> {
        override val _type: Class<Range> = Range::class.java

        /**
         * Reads from before to, matching write; nothing checks that from is not greater than to.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): Range = Range(
            from = buffer.readInt(),
            to = buffer.readInt()
        )

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: Range)  {
            buffer.writeInt(value.from)
            buffer.writeInt(value.to)
        }


    }
    /**
     * Requires the exact same runtime class, not just a compatible type, and then equal from and
     * to values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as Range

        if (from != other.from) return false
        if (to != other.to) return false

        return true
    }
    override fun hashCode(): Int {
        var __r = 0
        // Example: Range(1, 2) hashes to (0*31 + 1)*31 + 2 = 33, while Range(2, 1) gives 63, so
        // swapped bounds hash differently.
        __r = __r*31 + from.hashCode()
        __r = __r*31 + to.hashCode()
        return __r
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("Range (")
        printer.indent {
            print("from = "); from.print(printer); println()
            print("to = "); to.print(printer); println()
        }
        printer.print(")")
    }


}
