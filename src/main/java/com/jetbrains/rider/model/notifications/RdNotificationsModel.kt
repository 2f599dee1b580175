/*
 * Groups three protocol members under one extension named "RdNotificationsModel": a signal that
 * carries notification entries, an endpoint that answers message-box requests with responses, and
 * a map of background tasks keyed by Int. The private no-arg constructor builds each member with
 * the marshallers for its types. init then registers them as named bindable children. create
 * registers serializers, gives the model an id and binds it to a lifetime and protocol, so this
 * call must come before the members are used. Public properties expose the members as narrower
 * interfaces.
 */
package com.jetbrains.rider.model.notifications

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.ISerializers
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.base.ISerializersOwner
import com.jetbrains.rider.framework.base.RdExtBase
import com.jetbrains.rider.framework.impl.RdEndpoint
import com.jetbrains.rider.framework.impl.RdMap
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.model.IdeRoot
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.ISource
import com.jetbrains.rider.util.string.PrettyPrinter

class RdNotificationsModel private constructor(
    private val _notification: RdSignal<com.jetbrains.rider.model.notifications.RdNotificationEntry>,
    private val _messageBox: RdEndpoint<com.jetbrains.rider.model.notifications.RdMessageBoxModel, com.jetbrains.rider.model.notifications.RdMessageBoxResponse>,
    private val _tasks: RdMap<Int, com.jetbrains.rider.model.notifications.RdBackgroundTask>
) : RdExtBase() {
    
    companion object : ISerializersOwner {
        
        /**
         * Every type carried by the signal, endpoint or map needs a registered marshaller. Data
         * classes register their companion object, while enum and response types register a
         * separate marshaller property.
         */
        override fun registerSerializersCore(serializers: ISerializers)  {
            serializers.register(RdNotificationEntry)
            serializers.register(RdMessageBoxResponse.marshaller)
            serializers.register(RdMessageBoxType.marshaller)
            serializers.register(RdMessageBoxModel)
            serializers.register(RdBackgroundTask)
            serializers.register(RdNotificationEntryType.marshaller)
        }
        
        // Registers the root serializers, then identifies and binds a new model to the protocol
        fun create(lifetime: Lifetime, protocol: IProtocol): RdNotificationsModel  {
            IdeRoot.register(protocol.serializers)
            
            return RdNotificationsModel().apply {
                // The id is derived from the fixed string mixed into RdId.Null, so each side that
                // creates the model gets the same id for it.
                identify(protocol.identity, RdId.Null.mix("RdNotificationsModel"))
                // Binding ties the model and its children to the lifetime, and they stay bound
                // only until that lifetime ends.
                bind(lifetime, protocol, "RdNotificationsModel")
            }
        }
        
    }
    override val serializersOwner: ISerializersOwner get() = RdNotificationsModel
    override val serializationHash: Long get() = 1161365606241707548L
    
    /**
     * Exposing the signal only as an ISource lets callers subscribe to notifications but not fire
     * them through this property.
     */
    val notification: ISource<com.jetbrains.rider.model.notifications.RdNotificationEntry> get() = _notification
    val messageBox: RdEndpoint<com.jetbrains.rider.model.notifications.RdMessageBoxModel, com.jetbrains.rider.model.notifications.RdMessageBoxResponse> get() = _messageBox
    val tasks: IMutableViewableMap<Int, com.jetbrains.rider.model.notifications.RdBackgroundTask> get() = _tasks
    init {
        // The child names given here are what distinguish the three members when the extension is
        // bound.
        bindableChildren.add("notification" to _notification)
        bindableChildren.add("messageBox" to _messageBox)
        bindableChildren.add("tasks" to _tasks)
    }
    
    /**
     * Signal payloads use RdNotificationEntry's marshaller, the endpoint uses separate marshallers
     * for request and response, and the map uses the framework's Int marshaller for keys and
     * RdBackgroundTask for values.
     */
    private constructor(
    ) : this(
        RdSignal<com.jetbrains.rider.model.notifications.RdNotificationEntry>(RdNotificationEntry),
        RdEndpoint<com.jetbrains.rider.model.notifications.RdMessageBoxModel, com.jetbrains.rider.model.notifications.RdMessageBoxResponse>(RdMessageBoxModel, RdMessageBoxResponse.marshaller),
        RdMap<Int, com.jetbrains.rider.model.notifications.RdBackgroundTask>(FrameworkMarshallers.Int, RdBackgroundTask)
        )
    
    /**
     * Prints through the private fields to show the full signal, endpoint and map, not the
     * narrowed public views.
     */
    override fun print(printer: PrettyPrinter)  {
        printer.println("RdNotificationsModel (")
        printer.indent {
            print("notification = "); _notification.print(printer); println()
            print("messageBox = "); _messageBox.print(printer); println()
            print("tasks = "); _tasks.print(printer); println()
        }
        printer.print(")")
    }
}
