/*
 * Defines a protocol extension that holds a ready signal, a map of available previews keyed by
 * string, and a nullable id for the active preview, and exposes them through reactive interfaces.
 * Callers get an instance from create, which registers serializers, gives the model an id derived
 * from a fixed name and binds it under a lifetime. The private constructors build the three
 * members with their serializers, and the init blocks register them as named bindable children so
 * binding reaches each of them. The companion also registers the marshallers for the image, state
 * and preview types carried inside map values.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.string.PrettyPrinter

class MarkupPreviewModel private constructor(
    private val _ready: RdSignal<Unit>,
    private val _availablePreviews: RdMap<String, MarkupPreview>,
    private val _activePreviewId: RdProperty<String?>
) : RdExtBase() {
    
    companion object : ISerializersOwner {
        /**
         * The image, the preview state's enum marshaller and the preview type are registered here,
         * so values stored in the map can be written and read.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(com.jetbrains.rider.model.MarkupPreviewImage)
            serializers.register(com.jetbrains.rider.model.MarkupPreviewState.marshaller)
            serializers.register(com.jetbrains.rider.model.MarkupPreview)
        }
        
        
        
        
        /**
         * Serializers are registered before the model exists, and the model gets its id from
         * identify before bind is called under the same name.
         */
        fun create(lifetime: Lifetime, protocol: IProtocol): MarkupPreviewModel  {
            IdeRoot.register(protocol.serializers)
            return MarkupPreviewModel().apply {
                // The id is derived only from the protocol identity and a fixed name mixed into
                // RdId.Null, not from any per-instance value.
                identify(protocol.identity, RdId.Null.mix("MarkupPreviewModel"))
                bind(lifetime, protocol, "MarkupPreviewModel")
            }
        }
        
        
        // a presence flag followed by the string when it is not null
        private val __StringNullableSerializer: ISerializer<String?> = FrameworkMarshallers.String.let { stringSerializer ->
            object : ISerializer<String?> {
                // A false flag yields null without reading further; otherwise the remaining bytes
                // go to the plain string serializer.
                override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): String? {
                    return if (!buffer.readBoolean()) null else stringSerializer.read(ctx, buffer)
                }
                
                // Writes the flag and, only for a non-null value, the string, matching what read
                // expects.
                override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: String?) {
                    buffer.writeNullable(value) { elem -> stringSerializer.write(ctx, buffer, elem) }
                }
            }
        }
        
        
        
    }
    /**
     * Returns the companion, so registration for this model runs through registerSerializersCore.
     */
    override val serializersOwner: ISerializersOwner get() = MarkupPreviewModel
    override val serializationHash: Long get() = -5598678795071794222L
    /**
     * The signal carries no payload, the map uses string keys with MarkupPreview values, and the
     * property starts at null with the flag-prefixed string serializer.
     */
    private constructor(
    ) : this(
        RdSignal<Unit>(FrameworkMarshallers.Void),
        RdMap<String, MarkupPreview>(FrameworkMarshallers.String, MarkupPreview),
        RdProperty<String?>(null, __StringNullableSerializer)
    )
    override fun print(printer: PrettyPrinter)  {
        printer.println("MarkupPreviewModel (")
        run { 
            printer.indent { 
                print("ready = "); _ready.print(printer); println()
                print("availablePreviews = "); _availablePreviews.print(printer); println()
                print("activePreviewId = "); _activePreviewId.print(printer); println()
            }
        }
        printer.print(")")
    }
    
    init {
        
        // Init blocks run during construction, so this flag is set before create calls identify or
        // bind.
        _activePreviewId.optimizeNested = true
    }
    init {
        // Each child is added under a fixed name; these three entries are how binding of the model
        // reaches its members.
        bindableChildren.add("ready" to _ready)
        bindableChildren.add("availablePreviews" to _availablePreviews)
        bindableChildren.add("activePreviewId" to _activePreviewId)
    }
    
    /**
     * Each getter returns the same private instance every time, exposed only as an interface type.
     */
    val ready: ISignal<Unit> get() {
        return _ready
    }
    val availablePreviews: IMutableViewableMap<String, MarkupPreview> get() {
        return _availablePreviews
    }
    val activePreviewId: IProperty<String?> get() {
        return _activePreviewId
    }
}
