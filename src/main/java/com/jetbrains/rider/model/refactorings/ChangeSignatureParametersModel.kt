/*
 * Holds an ordered list of single-parameter models for a change-signature refactoring and
 * serializes it as an id followed by a length-prefixed list. The companion's read and write must
 * keep the same field order. print renders the list for debug output.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ChangeSignatureParametersModel(
    val items: List<ChangeSignatureSingleParameterModel>
) : RdBindableBase() {
    //companion
    companion object : IMarshaller<ChangeSignatureParametersModel> {
        @Suppress("UNCHECKED_CAST")
        override val _type: Class<ChangeSignatureParametersModel> = ChangeSignatureParametersModel::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ChangeSignatureParametersModel  {
            // The id comes first on the wire, but it is attached to the new instance only after
            // the whole list has been read.
            val id = RdId.read(buffer)
            // length-prefixed list of parameter models
            val size = buffer.readInt()
            // A negative count stops the read before any item is consumed. A count of zero skips
            // the loop and gives an empty list.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val items = ArrayList<ChangeSignatureSingleParameterModel>(size)
            // The range 1..size runs exactly size times, so a count of 3 reads three parameter
            // models in wire order.
            for (i in 1..size) {
                items.add(ChangeSignatureSingleParameterModel.read(ctx, buffer))
            }
            val res = ChangeSignatureParametersModel(items)
            res.withId(id)
            return res
        }
        
        /**
         * Mirrors read step for step (id, item count, then each item), so a layout change must be
         * made on both sides together.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ChangeSignatureParametersModel)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.items.size)
            for (v in value.items) {
                ChangeSignatureSingleParameterModel.write(ctx, buffer, v)
            }
        }
    }
    //initializer
    init {
        // Registers the list under the name items among this model's bindable children.
        bindableChildren.add("items" to items)
    }
    override fun print(printer: PrettyPrinter)  {
        printer.println("ChangeSignatureParametersModel (")
        printer.indent {
            print("items = "); items.print(printer); println()
        }
        printer.print(")")
    }
}
