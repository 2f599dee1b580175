/*
 * Provides a root extension model that holds a single nullable property of GenerateWindowModel.
 * create registers IdeRoot's serializers on the protocol, builds an instance, gives it an id
 * derived from a fixed name, and binds it to the protocol under that name for the given lifetime.
 * The companion also registers the marshallers of the generate-window model types. It supplies a
 * private serializer that encodes the nullable window value with a presence flag.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.model.IdeRoot
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter

class GenerateViewProviderModel private constructor(
    private val _generateWindow: RdProperty<GenerateWindowModel?>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Registers the companion marshallers of the six generate-window model types. This lets
         * the protocol's serializers handle values of those types.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(GenerateWindowTextOptionModel)
            serializers.register(GenerateWindowComboOptionModel)
            serializers.register(GenerateWindowBoolOptionModel)
            serializers.register(GenerateWindowModel)
            serializers.register(GenerateWindowElementModel)
            serializers.register(GenerateWindowGroupingObjectModel)
        }
        
        fun create(lifetime: Lifetime, protocol: IProtocol): GenerateViewProviderModel  {
            // IdeRoot's serializers are registered before the model is built and bound, so they
            // are in place before binding.
            IdeRoot.register(protocol.serializers)
            
            return GenerateViewProviderModel().apply {
                // identify runs before bind so the model already has its id when it binds. The id
                // depends only on the protocol identity and the fixed string, so the same name
                // always yields the same id.
                identify(protocol.identity, RdId.Null.mix("GenerateViewProviderModel"))
                bind(lifetime, protocol, "GenerateViewProviderModel")
            }
        }
        
        // a leading boolean flag marks whether a value follows
        private val __GenerateWindowModelNullableSerializer: ISerializer<GenerateWindowModel?> = object : ISerializer<GenerateWindowModel?> {
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GenerateWindowModel? {
                // A false flag returns null and reads nothing further. A true flag hands the rest
                // of the buffer to GenerateWindowModel.read.
                return if (!buffer.readBoolean()) null else GenerateWindowModel.read(ctx, buffer)
            }
            
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GenerateWindowModel?) {
                // writeNullable must produce the flag-then-value layout that read above expects.
                buffer.writeNullable(value) { elem -> GenerateWindowModel.write(ctx, buffer, elem) }
            }
        }
        
    }
    /**
     * serializersOwner returns the companion, so its registerSerializersCore supplies this model's
     * registrations.
     */
    override val serializersOwner: ISerializersOwner get() = GenerateViewProviderModel
    override val serializationHash: Long get() = -4181246650257229391L
    
    //fields
    val generateWindow: IProperty<GenerateWindowModel?> get() = _generateWindow
    //initializer
    init {
        // The property is created by the private no-arg constructor with a null initial value and
        // the nullable serializer. It is the model's only bindable child.
        bindableChildren.add("generateWindow" to _generateWindow)
    }
    
    //secondary constructor
    private constructor() : this(
        RdProperty<GenerateWindowModel?>(null, __GenerateWindowModelNullableSerializer)
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("GenerateViewProviderModel (")
        printer.indent {
            // The output is "GenerateViewProviderModel (", then one indented generateWindow line,
            // then ")".
            print("generateWindow = "); _generateWindow.print(printer); println()
        }
        printer.print(")")
    }
}
