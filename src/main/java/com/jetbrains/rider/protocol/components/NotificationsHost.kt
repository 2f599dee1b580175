/*
 * Shows the backend's notifications as host notifications of the attached project and passes each on
 * through notificationSignal.
 */
package com.jetbrains.rider.protocol.components

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.jetbrains.rider.model.notifications.RdNotificationsModel
import com.jetbrains.rider.protocol.IProtocolHost
import com.jetbrains.rider.protocol.ProtocolComponent
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.Signal

/**
 * Built per protocol host by NotificationsHostFactory; its bindings end with the host's lifetime.
 */
class NotificationsHost(protocolHost: IProtocolHost) : ProtocolComponent(protocolHost) {
    val model = RdNotificationsModel.create(lifetime, protocol)

    val notificationSignal: ISignal<Notification> = Signal()

    init {
        // Each backend entry becomes an information notification in the "Backend" group, whatever
        // the entry holds; the subscription is dropped when the host's lifetime ends.
        model.notification.advise(lifetime) { entry ->
            val notification = Notification("Backend", entry.title, entry.message, NotificationType.INFORMATION)
            // The project is read as each entry arrives, so entries that come while no project is
            // attached are posted with null.
            Notifications.Bus.notify(notification, projectProp.value)
            notificationSignal.fire(notification)
        }
    }
}
