/*
 * Wraps a single Int value id. The companion object writes and reads it as exactly one Int.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RefreshValueArg (
    val valueId: Int
) : IPrintable {
    companion object : IMarshaller<RefreshValueArg> {
        override val _type: Class<RefreshValueArg> = RefreshValueArg::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RefreshValueArg  {
            // read takes exactly one Int, matching write, so both sides move through the buffer by
            // the same number of bytes.
            val valueId = buffer.readInt()
            return RefreshValueArg(valueId)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RefreshValueArg)  {
            buffer.writeInt(value.valueId)
        }


    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Null and objects of any other class are unequal, because the safe call makes null's
        // class null.
        if (other?.javaClass != javaClass) return false
        other as RefreshValueArg
        if (valueId != other.valueId) return false
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var result = 0
        // With one field the hash is 0*31 + valueId, which is valueId itself, so 42 hashes to 42.
        result = result*31 + valueId.hashCode()
        return result
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RefreshValueArg (")
        printer.indent {
            print("valueId = "); valueId.print(printer); println()
        }
        printer.print(")")
    }
}
