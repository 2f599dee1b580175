/*
 * Holds an ordered list of action strings. Its marshaller hands the list to the buffer's list
 * helpers, one string per element, and data class equality compares the lists.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class PopupActionModel(
    val actions: List<String>
) : IPrintable {
    companion object : IMarshaller<PopupActionModel> {
        override val _type: Class<PopupActionModel> = PopupActionModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PopupActionModel {
            // The element lambda reads one string per entry and must stay in step with writeString
            // in write below.
            val actions = buffer.readList { buffer.readString() }
            return PopupActionModel(actions)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PopupActionModel) {
            buffer.writeList(value.actions) { buffer.writeString(it) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("PopupActionModel (")
        printer.indent {
            print("actions = "); this@PopupActionModel.actions.print(printer); println()
        }
        printer.print(")")
    }
}
