/*
 * Adds a banner above editors while a debug session is stopped in a .NET frame that asks for an
 * external-source notice. A banner is built only when the current session and frame pass that
 * check. Every banner created is tracked weakly, so one "Do not show again" click can turn off the
 * setting and empty all open banners together. The "Settings" link calls the settings action
 * directly with a null event.
 */
package com.jetbrains.rider.debugger.dialogs

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.EditorNotificationPanel
import com.intellij.ui.EditorNotifications
import com.intellij.xdebugger.XDebuggerManager
import com.jetbrains.rider.debugger.DotNetStackFrame
import com.jetbrains.rider.debugger.actions.RiderExternalSourceDebugAction
import com.jetbrains.rider.debugger.settings.DotNetDebuggerSettings
import java.util.Collections
import java.util.WeakHashMap

class RiderExternalSourceDebugNotifier(val project: Project):  EditorNotifications.Provider<EditorNotificationPanel>() {

    /**
     * The project name is part of the key, so providers for different projects get distinct keys.
     */
    private  val KEY   = Key.create<EditorNotificationPanel>("debugExternalCode" + project.name)
    /**
     * Holds each banner built weakly, so banners no longer shown can be collected; emptied when the user dismisses them.
     */
    private val panels: MutableSet<EditorNotificationPanel> = Collections.newSetFromMap(WeakHashMap<EditorNotificationPanel, Boolean>())
    private val showSettingsAction = RiderExternalSourceDebugAction(project)
    companion object { val message = "You are debugging external code. You can now step through and set breakpoints in assemblies that Rider decompiles on-the-fly. Change debugger settings if you prefer to only debug your own code." }

    override fun getKey(): Key<EditorNotificationPanel> {
        return KEY
    }

    override fun createNotificationPanel(file: VirtualFile, fileEditor: FileEditor): EditorNotificationPanel? {
        // Returning null means no banner for this editor.
        if(!shouldNotifyForCurrentFrame()) return null

        val panel = EditorNotificationPanel()
        panel.setText(message)
        // Disables the notification setting, strips and repaints every tracked banner, then
        // forgets them, so the next dismissal only touches banners made after this one.
        panel.createActionLabel("Do not show again") {
            DotNetDebuggerSettings.getInstance().needNotifyWhenStoppedInExternalCode = false
            for (trackedPanel in panels.toList()) {
                trackedPanel.removeAll()
                trackedPanel.updateUI()
            }
            panels.clear()
        }
        panel.createActionLabel("Settings") { showSettingsAction.actionPerformed(null) }

        panels.add(panel)
        return panel
    }

    /**
     * Returns false when there is no current session or the current frame is not a
     * DotNetStackFrame; otherwise the frame decides.
     */
    private fun shouldNotifyForCurrentFrame() : Boolean {
           val dbgManager = XDebuggerManager.getInstance(project);
           val session = dbgManager.currentSession ?: return false
           val frame = session.currentStackFrame as? DotNetStackFrame ?: return false
           return frame.shouldNotifyAboutExternalSources()
    }
}
