/*
 * Carries a list of integer project ids and converts it to and from a buffer through its companion
 * marshaller. The marshaller writes a count and then each id, and reads them back in that same
 * order. Equality and hashing depend only on the list's contents, and print shows the list
 * indented inside "ReloadCommand ( ... )".
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class ReloadCommand (val projectIds: List<Int>) : IPrintable {

    companion object : IMarshaller<ReloadCommand> {
        override val _type: Class<ReloadCommand> = ReloadCommand::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ReloadCommand {
            // Length-prefixed list of ints
            val size = buffer.readInt()
            // A negative count stops reading with an exception before any list is allocated, so no
            // partial command is built.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val projectIds = ArrayList<Int>(size)
            // The range 1..size runs zero times when size is 0, which gives an empty list; a count
            // of 3 reads exactly three ints.
            for (i in 1..size) {
                projectIds.add(buffer.readInt())
            }
            return ReloadCommand(projectIds)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ReloadCommand)  {
            // The count must come before the ids because read uses it to know how many ints
            // follow.
            buffer.writeInt(value.projectIds.size)
            for (v in value.projectIds) {
                buffer.writeInt(v)
            }
        }


    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as ReloadCommand

        if (projectIds != other.projectIds) return false

        return true
    }
    override fun hashCode(): Int {
        var result = 0
        result = result * 31 + projectIds.hashCode()
        return result
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("ReloadCommand (")
        printer.indent {
            print("projectIds = "); projectIds.print(printer); println()
        }
        printer.print(")")
    }
}
