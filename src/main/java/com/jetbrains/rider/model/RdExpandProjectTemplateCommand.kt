/*
 * Carries a request to expand a project template (an id, a name, a location, a solution-relative
 * path and a list of string pairs) and converts it to and from a byte buffer through its companion
 * marshaller. The buffer holds no field names, so read and write must visit the fields in the same
 * order. Equality, hashing and pretty printing all cover the same five fields, so two commands
 * decoded from identical bytes compare equal and hash alike.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdExpandProjectTemplateCommand(
    val id: String,
    val name: String,
    val location: String,
    val relativeSolutionPath: String,
    val parameters: List<RdStringPair>
) : IPrintable {
    /**
     * Serves as the type's marshaller, so callers can read or write a command through the class
     * itself without needing an instance first.
     */
    companion object : IMarshaller<RdExpandProjectTemplateCommand> {
        override val _type: Class<RdExpandProjectTemplateCommand> = RdExpandProjectTemplateCommand::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdExpandProjectTemplateCommand  {
            val id = buffer.readString()
            val name = buffer.readString()
            val location = buffer.readString()
            val relativeSolutionPath = buffer.readString()
            val parametersSize = buffer.readInt()
            // A negative count is rejected here, before it can reach the ArrayList constructor as
            // a capacity.
            if (parametersSize < 0) throw NullPointerException("Length of array is negative: $parametersSize")
            val parameters = ArrayList<RdStringPair>(parametersSize)
            for (i in 1..parametersSize) parameters.add(RdStringPair.read(ctx, buffer))
            return RdExpandProjectTemplateCommand(id, name, location, relativeSolutionPath, parameters)
        }

        /**
         * Writes the list size ahead of its elements so that read knows how many pairs to consume.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdExpandProjectTemplateCommand)  {
            buffer.writeString(value.id)
            buffer.writeString(value.name)
            buffer.writeString(value.location)
            buffer.writeString(value.relativeSolutionPath)
            buffer.writeInt(value.parameters.size)
            for (v in value.parameters) RdStringPair.write(ctx, buffer, v)
        }


    }
    //equals trivial
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Null and objects of any other runtime class are never equal to a command.
        if (other?.javaClass != javaClass) return false
        other as RdExpandProjectTemplateCommand
        if (id != other.id) return false
        if (name != other.name) return false
        if (location != other.location) return false
        if (relativeSolutionPath != other.relativeSolutionPath) return false
        if (parameters != other.parameters) return false
        return true
    }
    //hash code trivial
    override fun hashCode(): Int {
        // Folds each field into the result with factor 31, in the same field order as equals.
        // Equal commands therefore always produce equal hashes.
        var result = 0
        result = result * 31 + id.hashCode()
        result = result * 31 + name.hashCode()
        result = result * 31 + location.hashCode()
        result = result * 31 + relativeSolutionPath.hashCode()
        result = result * 31 + parameters.hashCode()
        return result
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdExpandProjectTemplateCommand (")
        // Field lines are printed inside an indented block, and the closing parenthesis follows at
        // the outer level.
        printer.indent {
            print("id = "); id.print(printer); println()
            print("name = "); name.print(printer); println()
            print("location = "); location.print(printer); println()
            print("relativeSolutionPath = "); relativeSolutionPath.print(printer); println()
            print("parameters = "); parameters.print(printer); println()
        }
        printer.print(")")
    }
}
