/*
 * Declares a protocol extension model that carries four reactive members between the two ends of a
 * connection: a nullable action execute request, an asynchronous update call that maps an update
 * request to a nullable presentation, an optional escape-availability flag, and a string-keyed map
 * of action groups. The companion's create method builds the model through the private no-argument
 * constructor, which supplies each member with its serializer. It then gives the model an id and
 * binds it to the lifetime and protocol. The init block registers the four members as bindable
 * children, so binding the model also binds each of them. The companion also registers every type
 * serializer that these members need.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.IRdCall
import com.jetbrains.rider.framework.ISerializer
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.Polymorphic
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdOptionalProperty
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.string.PrettyPrinter

/**
 * Only the companion can build this class. The no-argument constructor starts execute at null,
 * leaves escapeAvailability without a value, and reads map values polymorphically, so any
 * ActionDescriptionBaseModel subtype can be stored.
 */
class ActionsModel private constructor(
    private val _execute: RdProperty<ActionExecuteRequest?>,
    private val _update: RdCall<ActionUpdateRequest, PresentationModel?>,
    private val _escapeAvailability: RdOptionalProperty<Boolean>,
    private val _transferredActionGroups: RdMap<String, ActionDescriptionBaseModel>
) : RdExtBase() {
    //companion
    
    companion object : ISerializersOwner {
        
        /**
         * Every type that can pass through this model's members must be registered here, or
         * polymorphic reads and writes such as map values cannot resolve the concrete type.
         */
        override fun registerSerializersCore(serializers: ISerializers) {
            serializers.register(TextControlConstant)
            serializers.register(ClipboardTextConstant)
            serializers.register(SelectedItemsConstant)
            serializers.register(RdUnitTestConstant)
            serializers.register(RdFileStructureConstant)
            serializers.register(RdSelectedLayerConstant)
            serializers.register(DataContextModel)
            serializers.register(ActionExecuteSyncHandshakeResult.marshaller)
            serializers.register(ActionExecuteSyncHandshake)
            serializers.register(ActionExecuteRequest)
            serializers.register(PresentationModel)
            serializers.register(ActionUpdateRequest)
            serializers.register(ActionSeparatorModel)
            serializers.register(ActionDescriptionModel)
            serializers.register(ActionDescriptionActionGroup)
        }
        
        
        fun create(lifetime: Lifetime, protocol: IProtocol): ActionsModel {
            // IdeRoot's serializers are added to the protocol's shared serializer set before any
            // member of this model is built or bound.
            IdeRoot.register(protocol.serializers)
            
            return ActionsModel().apply {
                // The id is derived only from RdId.Null and the fixed name, and ids are assigned
                // before binding within the same apply block.
                identify(protocol.identity, RdId.Null.mix("ActionsModel"))
                bind(lifetime, protocol, "ActionsModel")
            }
        }
        
        // a leading flag tells whether a value follows
        private val __ActionExecuteRequestNullableSerializer = object : ISerializer<ActionExecuteRequest?> {
            // A false flag yields null without reading anything further. Otherwise the full
            // request is read from the bytes that follow.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ActionExecuteRequest? = if (!buffer.readBoolean()) null else ActionExecuteRequest.read(ctx, buffer)
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ActionExecuteRequest?) = buffer.writeNullable(value) { ActionExecuteRequest.write(ctx, buffer, it) }
        }
        
        private val __PresentationModelNullableSerializer = object : ISerializer<PresentationModel?> {
            // The same flag-then-value layout is used for the nullable result of the update call.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): PresentationModel? = if (!buffer.readBoolean()) null else PresentationModel.read(ctx, buffer)
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: PresentationModel?) = buffer.writeNullable(value) { PresentationModel.write(ctx, buffer, it) }
        }
        
    }
    /**
     * This points at the companion, which is where this model's type serializers are registered.
     */
    override val serializersOwner: ISerializersOwner get() = ActionsModel
    override val serializationHash: Long get() = -7274139298895684473L
    
    //fields
    val execute: IProperty<ActionExecuteRequest?> get() = _execute
    /**
     * Callers see only the IRdCall interface. The RdCall instance stays private.
     */
    val update: IRdCall<ActionUpdateRequest, PresentationModel?> get() = _update
    val escapeAvailability: IOptProperty<Boolean> get() = _escapeAvailability
    val transferredActionGroups: IMutableViewableMap<String, ActionDescriptionBaseModel> get() = _transferredActionGroups
    //initializer
    init {
        // These flags are set in init, before the members are added as children and before any
        // binding can happen.
        _escapeAvailability.optimizeNested = true
        _transferredActionGroups.optimizeNested = true
        // The update call is marked async here.
        _update.async = true
        
        // Each member is paired with a name in bindableChildren, and these pairs are what binding
        // the model walks to bind its members.
        bindableChildren.add("execute" to _execute)
        bindableChildren.add("update" to _update)
        bindableChildren.add("escapeAvailability" to _escapeAvailability)
        bindableChildren.add("transferredActionGroups" to _transferredActionGroups)
    }
    
    //secondary constructor
    private constructor(
    ) : this(
        RdProperty<ActionExecuteRequest?>(null, __ActionExecuteRequestNullableSerializer),
        RdCall<ActionUpdateRequest, PresentationModel?>(ActionUpdateRequest, __PresentationModelNullableSerializer),
        RdOptionalProperty<Boolean>(FrameworkMarshallers.Bool),
        RdMap<String, ActionDescriptionBaseModel>(FrameworkMarshallers.String, Polymorphic<ActionDescriptionBaseModel>())
    )
    
    //pretty print
    override fun print(printer: PrettyPrinter) {
        // The output wraps one indented line per member, in declaration order, between the opening
        // and closing parentheses.
        printer.println("ActionsModel (")
        printer.indent {
            print("execute = "); _execute.print(printer); println()
            print("update = "); _update.print(printer); println()
            print("escapeAvailability = "); _escapeAvailability.print(printer); println()
            print("transferredActionGroups = "); _transferredActionGroups.print(printer); println()
        }
        printer.print(")")
    }
}
