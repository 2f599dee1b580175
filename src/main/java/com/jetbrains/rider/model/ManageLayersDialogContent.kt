/*
 * Models the dialog's content as three parts: an optional list of Layer values, a refresh signal
 * that carries no payload, and a plain actionGroupId string that is fixed at construction. The
 * companion marshaller writes the id, the layers property, the refresh signal and actionGroupId,
 * in that order, and read must consume them in the same sequence. Layers start unset and stay so
 * until a value is assigned. Only the two reactive members are registered as bindable children,
 * because actionGroupId is an ordinary value copied once during serialization.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ManageLayersDialogContent private constructor(
    private val _layers: RdOptionalProperty<List<Layer>>,
    private val _refresh: RdSignal<Unit>,
    val actionGroupId: String
) : RdBindableBase() {
    //companion
    
    companion object : IMarshaller<ManageLayersDialogContent> {
        override val _type: Class<ManageLayersDialogContent> = ManageLayersDialogContent::class.java
        
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ManageLayersDialogContent {
            val id = RdId.read(buffer)
            val _layers = RdOptionalProperty.read(ctx, buffer, layerListSerializer)
            val _refresh = RdSignal.read(ctx, buffer, FrameworkMarshallers.Void)
            // actionGroupId is read last because write emits it last, after both reactive members.
            val actionGroupId = buffer.readString()
            return ManageLayersDialogContent(_layers, _refresh, actionGroupId).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ManageLayersDialogContent) {
            value.rdid.write(buffer)
            RdOptionalProperty.write(ctx, buffer, value._layers)
            RdSignal.write(ctx, buffer, value._refresh)
            buffer.writeString(value.actionGroupId)
        }
        
        
        /**
         * The list is encoded as an Int count followed by each Layer in order. For example, a
         * two-element list writes 2 and then calls Layer.write twice.
         */
        private val layerListSerializer : ISerializer<List<Layer>> = object: ISerializer<List<Layer>> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): List<Layer> {
                // length prefix followed by the elements
                val size = buffer.readInt()
                // A negative count stops the read with an exception before any list is allocated.
                if (size < 0) throw NullPointerException("Length of array is negative: $size")
                val list = ArrayList<Layer>(size)
                // With a count of 0 the range 1..0 is empty, so the result is an empty list. With
                // a count of 3, Layer.read runs three times.
                for (i in 1..size) {
                    list.add(Layer.read(ctx, buffer))
                }
                return list
            }
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: List<Layer>) {
                buffer.writeInt(value.size)
                for (v in value) {
                    Layer.write(ctx, buffer, v)
                }
            }
        }
    }
    
    //secondary constructor
    constructor(actionGroupId: String) : this(
        RdOptionalProperty<List<Layer>>(layerListSerializer),
        RdSignal<Unit>(FrameworkMarshallers.Void),
        actionGroupId
    )
    
    //fields
    val layers: IOptProperty<List<Layer>> get() = _layers
    /**
     * Callers see refresh as an ISource, a read-only view that they subscribe to. The underlying
     * RdSignal stays private.
     */
    val refresh: ISource<Unit> get() = _refresh
    
    
    init {
        // The names given here match the labels used in print.
        bindableChildren.add("layers" to _layers)
        bindableChildren.add("refresh" to _refresh)
    }
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("ManageLayersDialogContent (")
        printer.indent {
            print("layers = "); _layers.print(printer); println()
            print("refresh = "); _refresh.print(printer); println()
            print("actionGroupId = "); actionGroupId.print(printer); println()
        }
        printer.print(")")
    }
}
