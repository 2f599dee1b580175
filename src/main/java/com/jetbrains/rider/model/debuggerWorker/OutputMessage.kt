/*
 * Carries one piece of output text tagged with an OutputType and an OutputSubject. The companion
 * object turns it into buffer bytes and back. The layout is the string followed by the two enum
 * ordinals as Ints, so read must take the fields in the same order that write puts them.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class OutputMessage (
    val output: String,
    val type: OutputType,
    val subject: OutputSubject
) : IPrintable {
    companion object : IMarshaller<OutputMessage> {
        override val _type: Class<OutputMessage> = OutputMessage::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): OutputMessage  {
            val output = buffer.readString()
            // The Int is a constant's ordinal, so reordering OutputType or OutputSubject constants
            // changes what stored values mean, and an out-of-range value makes the array index
            // throw.
            val type = OutputType.values()[buffer.readInt()]
            val subject = OutputSubject.values()[buffer.readInt()]
            return OutputMessage(output, type, subject)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: OutputMessage)  {
            buffer.writeString(value.output)
            buffer.writeInt(value.type.ordinal)
            buffer.writeInt(value.subject.ordinal)
        }


    }
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as OutputMessage
        if (output != other.output) return false
        if (type != other.type) return false
        if (subject != other.subject) return false
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        var result = 0
        // Each field is folded in as result*31 + hash, in the same order equals compares them, so
        // equal messages always get equal hashes.
        result = result*31 + output.hashCode()
        result = result*31 + type.hashCode()
        result = result*31 + subject.hashCode()
        return result
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("OutputMessage (")
        // Each field is printed on its own line inside printer.indent, between the header line and
        // the closing parenthesis.
        printer.indent {
            print("output = "); output.print(printer); println()
            print("type = "); type.print(printer); println()
            print("subject = "); subject.print(printer); println()
        }
        printer.print(")")
    }
}
