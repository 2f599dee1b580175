/*
 * Extends a text view model with a list of clickable items that travel with it. Serialization
 * writes the id, then the list as an int count followed by each item through RdSignalViewModel's
 * marshaller, and finally the initial text. Reading consumes exactly that sequence, so the two
 * methods must change together. The whole list is registered as a single bindable child.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdTextViewModelWithCustomText(
    val customText: List<RdSignalViewModel>,
    initialText: String
) : RdTextViewModel(
    initialText
) {
    //companion

    companion object : IMarshaller<RdTextViewModelWithCustomText> {
        override val _type: Class<RdTextViewModelWithCustomText> = RdTextViewModelWithCustomText::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdTextViewModelWithCustomText {
            val id = RdId.read(buffer)
            val customText = run {
                val size = buffer.readInt()
                // A negative count cannot be a list size, so reading stops with an exception
                // instead of building the list.
                if (size < 0) throw NullPointerException("Length of array is negative: $size")
                val list = ArrayList<RdSignalViewModel>(size)
                // For example, a count of 2 reads two full item records, each with its own id,
                // description and signal. A count of 0 skips the loop and yields an empty list.
                for (i in 1..size) {
                    list.add(RdSignalViewModel.read(ctx, buffer))
                }
                list
            }
            val initialText = buffer.readString()
            val res = RdTextViewModelWithCustomText(
                customText,
                initialText
            )
            res.withId(id)
            return res
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdTextViewModelWithCustomText) {
            // The id goes first because read takes it before anything else.
            value.rdid.write(buffer)
            // length-prefixed list of signal view models
            buffer.writeInt(value.customText.size)
            for (v in value.customText) {
                RdSignalViewModel.write(ctx, buffer, v)
            }
            // initialText comes from the RdTextViewModel base and is written last, after every
            // item, matching the read order.
            buffer.writeString(value.initialText)
        }
    }

    //initializer
    init {
        bindableChildren.add("customText" to customText)
    }

    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("RdTextViewModelWithCustomText (")
        printer.indent {
            print("customText = "); customText.print(printer); println()
            print("initialText = "); initialText.print(printer); println()
        }
        printer.print(")")
    }
}
