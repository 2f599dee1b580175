/*
 * Holds an integer object id paired with a new value as text, and converts it to and from a byte
 * buffer through the companion marshaller. `read` must take fields in the same order `write` puts
 * them out: the `Int` id first, then the string. A change to one side must therefore be mirrored
 * on the other. Equality, hashing and printing all cover both fields.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class SetValueArg (
    val objectToEditId: Int,
    val value: String
) : IPrintable {
    /**
     * The companion is the marshaller for this type: `_type` gives the runtime class, `read`
     * decodes an instance and `write` encodes one.
     */
    companion object : IMarshaller<SetValueArg> {
        override val _type: Class<SetValueArg> = SetValueArg::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SetValueArg  {
            val objectToEditId = buffer.readInt()
			val value = buffer.readString()
            return SetValueArg(objectToEditId, value)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SetValueArg) {
            buffer.writeInt(value.objectToEditId)
			buffer.writeString(value.value)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requiring the exact same runtime class means an instance of any other class never
        // compares equal, even with matching fields.
        if (other?.javaClass != javaClass) return false

        other as SetValueArg

        if (objectToEditId != other.objectToEditId) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var __r = 0
        // Fields are folded in declaration order with factor 31. For example, an id of 2 and a
        // value hashing to h give (0*31+2)*31+h = 62+h.
        __r = __r*31 + objectToEditId.hashCode()
        __r = __r*31 + value.hashCode()
        return __r
    }

    override fun print(printer: PrettyPrinter) {
        // Prints each field on its own indented line between the opening "SetValueArg (" and the
        // closing ")".
        printer.println("SetValueArg (")
        printer.indent {
            print("objectToEditId = "); objectToEditId.print(printer); println()
			print("value = "); value.print(printer); println()
        }
        printer.print(")")
    }
}
