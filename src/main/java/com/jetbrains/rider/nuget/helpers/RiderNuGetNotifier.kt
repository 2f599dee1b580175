/*
 * Posts notifications for a project into a NuGet tool-window notification group, and adds
 * Settings, Log and Packages folder links to errors and warnings. notify calls showNotification,
 * which builds the notification in createNotification and then shows it for the project. Link
 * clicks reach the shared listener, which maps each href to one of the three actions created for
 * the same project.
 */
package com.jetbrains.rider.nuget.helpers

import com.intellij.notification.Notification
import com.intellij.notification.NotificationGroup
import com.intellij.notification.NotificationListener
import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.jetbrains.rider.nuget.RiderNuGetToolWindowFactory
import com.jetbrains.rider.nuget.actions.RiderNuGetOpenPackagesFolderAction
import com.jetbrains.rider.nuget.actions.RiderNuGetShowSettingsAction
import com.jetbrains.rider.nuget.actions.RiderNuGetToolWindowActions
import javax.swing.event.HyperlinkEvent

class RiderNuGetNotifier(val project: Project) {

    val openPackagesFolderAction = RiderNuGetOpenPackagesFolderAction(project)
    val showSettingsAction = RiderNuGetShowSettingsAction(project)
    val showLogAction = RiderNuGetToolWindowActions.Base("Show NuGet _Log", 3).withProject(project)

    // Links appended to error and warning notifications
    val hypertext = "<br/>" +
            "<a href='settings'>Settings</a>&nbsp;&nbsp;&nbsp;&nbsp;" +
            "<a href='log'>Log</a>&nbsp;&nbsp;&nbsp;&nbsp;" +
            "<a href='packages'>Packages folder</a>"

    companion object {
        /**
         * Created once in the companion object, so every notifier instance posts into the same
         * group, tied to the NuGet tool window.
         */
        private val NotificationGroupId = NotificationGroup.toolWindowGroup("NuGet", RiderNuGetToolWindowFactory.toolWindowId, true)

        val notificationGroupId: NotificationGroup
            get() = NotificationGroupId
    }

    val listener: NotificationListener.Adapter = object: NotificationListener.Adapter() {
        override fun hyperlinkActivated(notification: Notification, e: HyperlinkEvent) {
            // Clicks can arrive after the project closes, and the actions are bound to it, so
            // nothing runs then.
            if (project.isDisposed) return
            // The clicked link's href arrives as the event description, and any other href does
            // nothing.
            when (e.description) {
                "settings" -> showSettingsAction.actionPerformed(null)
                "log" -> showLogAction.actionPerformed(null)
                "packages" -> openPackagesFolderAction.actionPerformed(null)
            }
        }
    }

    private fun createNotification(group: NotificationGroup, title: String, message: String, type: NotificationType) : Notification {
        var titleText: String
        var messageText: String
        // A blank or whitespace-only message moves the title into the body. For example,
        // notify("Restore failed", " ", ERROR) gives an empty title and a body of "Restore failed"
        // plus the links.
        if (StringUtil.isEmptyOrSpaces(message))
        {
            titleText = ""
            messageText = title
        }
        else
        {
            titleText = title
            messageText = message
        }

        // Only errors and warnings get the links, and other types keep the bare text.
        if (type == NotificationType.ERROR || type == NotificationType.WARNING)
            messageText += hypertext

        val notification = group.createNotification(titleText, messageText, type, listener)
        notification.icon = RiderNuGetIcons.main
        return notification
    }

    private fun showNotification(group: NotificationGroup, title: String, message: String, type: NotificationType): Notification {
        val notification = createNotification(group, title, message, type)
        notification.notify(project)
        return notification
    }

    fun notify(title: String, message: String, type: NotificationType): Notification {
        return showNotification(notificationGroupId, title, message, type)
    }
}
