/*
 * An immutable pair of a command name and a navigation flag, sent as a string followed by a
 * boolean with no id. Read consumes the two values in the same order that write emits them.
 * Equality, hashing and pretty printing all cover both fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class CommandDescriptor (
    val name: String,
    val isNavigation: Boolean
) : IPrintable {
    //companion

    companion object : IMarshaller<CommandDescriptor> {
        override val _type: Class<CommandDescriptor> = CommandDescriptor::class.java


        /**
         * The read order here must mirror write. If the two were swapped, the flag would be read
         * as part of the string.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CommandDescriptor  {
            val name = buffer.readString()
            val isNavigation = buffer.readBoolean()
            return CommandDescriptor(name, isNavigation)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CommandDescriptor)  {
            buffer.writeString(value.name)
            buffer.writeBoolean(value.isNavigation)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?) : Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, not just a compatible type.
        if (other?.javaClass != javaClass) return false

        other as CommandDescriptor

        if (name != other.name) return false
        if (isNavigation != other.isNavigation) return false
        return true
    }
    //hash code trait
    override fun hashCode() : Int {
        // Example: the name "a" with isNavigation true gives 97*31 + 1231 = 4238, because "a"
        // hashes to 97 and true hashes to 1231 on the JVM.
        var __r = 0
        __r = __r*31 + name.hashCode()
        __r = __r*31 + isNavigation.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("CommandDescriptor (")
        printer.indent {
            print("name = "); name.print(printer); println()
            print("isNavigation = "); isNavigation.print(printer); println()
        }
        printer.print(")")
    }
}
