/*
 * An immutable value carrying a completion prefix, a project file and an offset in it. The
 * marshaller writes the two strings and then the int in declaration order, and read consumes them
 * in exactly that order to rebuild the value. print shows each field on its own indented line.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class DebugCompletionParameters (
    val prefix: String,
    val projectFile: String,
    val projectFileOffset: Int
) : IPrintable {
    companion object : IMarshaller<DebugCompletionParameters> {
        @Suppress("UNCHECKED_CAST")
        override val _type: Class<DebugCompletionParameters> = DebugCompletionParameters::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): DebugCompletionParameters {
            // The order must match write: swapping these two reads would put the project file into
            // prefix without any error, since both are strings.
            val prefix = buffer.readString()
            val projectFile = buffer.readString()
            // The offset is read as a plain int, with no range check.
            val projectFileOffset = buffer.readInt()
            return DebugCompletionParameters(prefix, projectFile, projectFileOffset)
        }

        @Suppress("UNCHECKED_CAST")
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: DebugCompletionParameters)  {
            buffer.writeString(value.prefix)
            buffer.writeString(value.projectFile)
            buffer.writeInt(value.projectFileOffset)
        }
    }

    override fun print(printer: PrettyPrinter)  {
        printer.println("DebugCompletionParameters (")
        printer.indent {
            print("prefix = "); prefix.print(printer); println()
            print("projectFile = "); projectFile.print(printer); println()
            print("projectFileOffset = "); projectFileOffset.print(printer); println()
        }
        printer.print(")")
    }
}
