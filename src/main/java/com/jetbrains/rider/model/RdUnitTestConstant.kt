/*
 * Pairs a session id string with an RdUnitTestSelection as an RdDataConstant value. The marshaller
 * writes the string first and then the selection through RdUnitTestSelection's own marshaller, and
 * read consumes them in that same order. print nests the selection's own printed form inside this
 * record's indentation. Because the fields are plain vals in a data class, equality follows both
 * values.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdUnitTestConstant (
    val sessionId: String,
    val selection: RdUnitTestSelection
) : RdDataConstant() {
    companion object : IMarshaller<RdUnitTestConstant> {
        override val _type: Class<RdUnitTestConstant> = RdUnitTestConstant::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUnitTestConstant  {
            val sessionId = buffer.readString()
            // Reading is delegated to RdUnitTestSelection, so this record's wire layout follows
            // whatever that type reads and writes.
            val selection = RdUnitTestSelection.read(ctx, buffer)
            return RdUnitTestConstant(sessionId, selection)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUnitTestConstant) {
            buffer.writeString(value.sessionId)
            RdUnitTestSelection.write(ctx, buffer, value.selection)
        }


    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdUnitTestConstant (")
        printer.indent {
            print("sessionId = "); sessionId.print(printer); println()
            print("selection = "); selection.print(printer); println()
        }
        printer.print(")")
    }

}
