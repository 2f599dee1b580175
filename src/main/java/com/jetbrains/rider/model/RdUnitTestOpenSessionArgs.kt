/*
 * Wraps a single activation flag for a session-opening request; the companion marshaller encodes
 * it as one boolean, and equality, hashing and printing all work from that flag alone.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdUnitTestOpenSessionArgs (
        val activate: Boolean
) : IPrintable {
    companion object : IMarshaller<RdUnitTestOpenSessionArgs> {
        override val _type: Class<RdUnitTestOpenSessionArgs> = RdUnitTestOpenSessionArgs::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestOpenSessionArgs = RdUnitTestOpenSessionArgs(
                buffer.readBoolean()
        )

        /**
         * The whole payload is one boolean, matching the single readBoolean in read.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestOpenSessionArgs)  {
            buffer.writeBoolean(value.activate)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as RdUnitTestOpenSessionArgs

        if (activate != other.activate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = 0
        // Only two hashes are possible: 1231 when activate is true and 1237 when it is false, as 0
        // * 31 adds nothing.
        result = result * 31 + activate.hashCode()
        return result
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdUnitTestOpenSessionArgs (")
        // Prints the flag on one indented line inside the name and parenthesis.
        printer.indent {
            print("activate = "); activate.print(printer); println()
        }
        printer.print(")")
    }
}
