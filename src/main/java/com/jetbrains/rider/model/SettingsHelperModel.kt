/*
 * Defines a protocol extension with an optional readiness flag and a nullable, polymorphic session
 * property. create registers serializers, builds the model, assigns its fixed id and binds it, and
 * the init block adds both properties as named bindable children. The session serializer reads a
 * boolean before any concrete model, so a null session travels as a single false flag.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.Polymorphic
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class SettingsHelperModel private constructor(
    private val _isReady: RdOptionalProperty<Boolean>,
    private val _session: RdProperty<SessionModel?>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        override fun registerSerializersCore(serializers: ISerializers)  {
            // Registers SettingsCategory and the two session model subtypes with the protocol
            // serializers so that values of these types can be written and read.
            serializers.register(SettingsCategory)
            serializers.register(ExportSessionModel)
            serializers.register(ImportSessionModel)
        }
        
        fun create(lifetime: Lifetime, protocol: IProtocol): SettingsHelperModel  {
            IdeRoot.register(protocol.serializers)
            
            return SettingsHelperModel().apply {
                identify(protocol.identity, RdId.Null.mix("SettingsHelperModel"))
                bind(lifetime, protocol, "SettingsHelperModel")
            }
        }
        
        // polymorphic serializer prefixed by a boolean presence flag
        private val __SessionModelNullableSerializer: ISerializer<SessionModel?> = Polymorphic.invoke<SessionModel>().let { serializer ->
            object : ISerializer<SessionModel?> {
                override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SessionModel?  {
                    // A false flag yields null and reads nothing more; true means a full
                    // polymorphic value follows.
                    return if (!buffer.readBoolean()) null else serializer.read(ctx, buffer)
                }
                
                override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SessionModel?)  {
                    // The flag that writeNullable emits must match the boolean that read consumes
                    // first, or every later field is misread.
                    buffer.writeNullable(value) { elem -> serializer.write(ctx, buffer, elem) }
                }
            }
        }
        
    }
    override val serializersOwner: ISerializersOwner get() = SettingsHelperModel
    override val serializationHash: Long get() = -7777445990894529923L
    
    //fields
    val isReady: IOptPropertyView<Boolean> get() = _isReady
    /**
     * Exposed as a mutable IProperty, so callers can set or clear the session, unlike the
     * read-only isReady view.
     */
    val session: IProperty<SessionModel?> get() = _session
    //initializer
    init {
        _isReady.optimizeNested = true
        
        // Both properties bind together with the model under these names.
        bindableChildren.add("isReady" to _isReady)
        bindableChildren.add("session" to _session)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdOptionalProperty(FrameworkMarshallers.Bool),
        RdProperty(null, __SessionModelNullableSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        printer.println("SettingsHelperModel (")
        printer.indent {
            print("isReady = "); _isReady.print(printer); println()
            print("session = "); _session.print(printer); println()
        }
        printer.print(")")
    }
}
