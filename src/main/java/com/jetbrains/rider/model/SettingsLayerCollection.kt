/*
 * SettingsLayerCollection carries a list of SettingsLayer values over the protocol, and its
 * companion object is the marshaller for it. write emits the rdid, then the layer count, then each
 * layer through SettingsLayer.write. read takes the same three parts in the same order, rebuilds
 * the list and puts the id back with withId. print renders the list inside an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

class SettingsLayerCollection (
    val layers: List<SettingsLayer>
) : RdBindableBase() {
    //companion

    companion object : IMarshaller<SettingsLayerCollection> {
        override val _type: Class<SettingsLayerCollection> = SettingsLayerCollection::class.java

        /**
         * The read order must match write exactly, because the buffer has no field markers to
         * resync on.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SettingsLayerCollection  {
            val id = RdId.read(buffer)
            // length-prefixed list of layers
            val size = buffer.readInt()
            // A negative count ends the read with an exception before any allocation; a count of
            // zero gives an empty list and a loop that never runs.
            if (size < 0) throw NullPointerException("Length of array is negative: $size")
            val list = ArrayList<SettingsLayer>(size)
            // For size 3 the range 1..3 runs three times, and each pass reads one layer in the
            // order it was written.
            for (i in 1..size) list.add(SettingsLayer.read(ctx, buffer))
            val layers: List<SettingsLayer> = list
            val res = SettingsLayerCollection(layers)
            // The id written by write is restored here, so the copy that is read keeps the id it
            // was sent with.
            res.withId(id)
            return res
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SettingsLayerCollection)  {
            value.rdid.write(buffer)
            buffer.writeInt(value.layers.size)
            for (layer in value.layers) SettingsLayer.write(ctx, buffer, layer)
        }


    }
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("SettingsLayerCollection (")
        printer.indent {
            print("layers = "); layers.print(printer); println()
        }
        printer.print(")")
    }
}
