/*
 * Carries one completion request's mode, isAutoCompletion flag and offset. As a bindable object it
 * is serialized with its RdId first, then the mode ordinal, the flag and the offset. read must
 * consume the fields in exactly the order write emits them. print writes an indented,
 * field-by-field text form.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class CompletionParameters (
    val mode: CompletionMode,
    val isAutoCompletion: Boolean,
    val offset: Int
) : RdBindableBase() {
    companion object : IMarshaller<CompletionParameters> {
        override val _type: Class<CompletionParameters> = CompletionParameters::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): CompletionParameters {
            // The id is read first so that the rebuilt object gets the same identity through
            // withId.
            val _id = RdId.read(buffer)
            // Mode travels as its ordinal, so reordering CompletionMode constants changes how
            // stored or in-flight data decodes.
            val mode = CompletionMode::class.java.enumConstants[buffer.readInt()]
            // Kotlin evaluates arguments left to right, so readBoolean runs before readInt, which
            // matches the write order.
            return CompletionParameters(
                mode,
                buffer.readBoolean(),
                buffer.readInt()
            ).withId(_id)
        }


        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: CompletionParameters)  {
            // The field order here must mirror read: id, mode ordinal, flag, offset. Swapping any
            // two fields misaligns every field after them.
            value.rdid.write(buffer)
            buffer.writeInt(value.mode.ordinal)
            buffer.writeBoolean(value.isAutoCompletion)
            buffer.writeInt(value.offset)
        }


    }

    override fun print(printer: PrettyPrinter) {
        printer.println("CompletionParameters (")
        printer.indent {
            print("mode = "); mode.print(printer); println()
            print("isAutoCompletion = "); isAutoCompletion.print(printer); println()
            print("offset = "); offset.print(printer); println()
        }
        printer.print(")")
    }
}
