/*
 * Models a dialog that offers a list of layers and carries a close signal whose value is a
 * nullable LayerId. The companion reads and writes the dialog as its RdId, a layer count, each
 * layer, and then the signal, so both sides must use this exact order. The init block registers
 * the list and the signal as bindable children, and the public close property exposes the same
 * signal as an ISignal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.print
import com.jetbrains.rider.util.string.PrettyPrinter

class SelectLayerDialog private constructor(
    val layers: List<Layer>,
    private val _close: RdSignal<LayerId?>
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<SelectLayerDialog> {
        // Writes a presence flag before the value; reads null when the flag is false
        private val __LayerIdNullableSerializer: ISerializer<LayerId?> = object : ISerializer<LayerId?> {
            // Reads a boolean first; when it is false, no LayerId bytes follow and null is
            // returned.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LayerId? =
                if (!buffer.readBoolean()) null else LayerId.read(ctx, buffer)
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LayerId?) {
                // writeNullable supplies the presence flag and runs the lambda only for a non-null
                // value, which keeps it in step with read above.
                buffer.writeNullable(value) { elem -> LayerId.write(ctx, buffer, elem) }
            }
        }
        
        override val _type: Class<SelectLayerDialog> = SelectLayerDialog::class.java
        
        /**
         * Fields come back in the order write emits them; reading them in any other order would
         * misparse every later field.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SelectLayerDialog {
            val id = RdId.read(buffer)
            val layersSize = buffer.readInt()
            // A negative count stops the read with an exception before any list is allocated.
            if (layersSize < 0) throw NullPointerException("Length of array is negative: $layersSize")
            val layers = ArrayList<Layer>(layersSize)
            // The range runs from 1 to layersSize, so it loops exactly layersSize times, and a
            // count of zero reads no layers.
            for (i in 1..layersSize) layers.add(Layer.read(ctx, buffer))
            val _close = RdSignal.read(ctx, buffer, __LayerIdNullableSerializer)
            // withId gives the new instance the RdId that was read, so both sides refer to the
            // dialog by the same id.
            return SelectLayerDialog(layers, _close).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SelectLayerDialog) {
            value.rdid.write(buffer)
            // Two layers, for example, are written as the id, the int 2, both layers, and then the
            // signal state.
            buffer.writeInt(value.layers.size)
            for (layer in value.layers) Layer.write(ctx, buffer, layer)
            RdSignal.write(ctx, buffer, value._close)
        }
        
        
    }
    //fields
    val close: ISignal<LayerId?> get() = _close
    //initializer
    init {
        // The names layers and close label these children inside RdBindableBase.
        bindableChildren.add("layers" to layers)
        bindableChildren.add("close" to _close)
    }
    
    //secondary constructor
    constructor(layers: List<Layer>) : this(
        layers,
        RdSignal<LayerId?>(__LayerIdNullableSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("SelectLayerDialog (")
        printer.indent {
            print("layers = "); layers.print(printer); println()
            print("close = "); _close.print(printer); println()
        }
        printer.print(")")
    }
}
