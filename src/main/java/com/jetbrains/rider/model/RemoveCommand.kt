/*
 * Wraps one integer item id, which its companion serializes as a single int with no length or tag,
 * so read and write must stay symmetric. Equality and hashing use only that id, and print shows it
 * as "itemId = ..." inside an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RemoveCommand (val itemId: Int) : IPrintable {

    companion object : IMarshaller<RemoveCommand> {
        override val _type: Class<RemoveCommand> = RemoveCommand::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RemoveCommand {
            val itemId = buffer.readInt()
            return RemoveCommand(itemId)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RemoveCommand)  {
                buffer.writeInt(value.itemId)
        }
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as RemoveCommand

        if (itemId != other.itemId) return false

        return true
    }
    override fun hashCode(): Int {
        var result = 0
        // Because result starts at 0, the hash is 31*0 plus the id's hash, so it equals itemId's
        // own hash code.
        result = result * 31 + itemId.hashCode()
        return result
    }
    override fun print(printer: PrettyPrinter) {
        printer.println("RemoveCommand (")
        printer.indent {
            print("itemId = "); itemId.print(printer); println()
        }
        printer.print(")")
    }
}
