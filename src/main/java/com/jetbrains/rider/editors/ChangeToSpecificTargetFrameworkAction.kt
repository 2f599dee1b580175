/*
 * Status-bar menu action that switches the widget's target framework to this action's text, then
 * refreshes the widget and its status bar entry.
 */
package com.jetbrains.rider.editors

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.WindowManager

class ChangeToSpecificTargetFrameworkAction(val text: String, val pmId: Int, val widget: TargetFrameworkIdWidget, val currentTargetFrameworkId : String) : EditorContextWidgetAction(text) {

    override fun isEnabled(): Boolean {
        // The entry that matches the current framework stays disabled, and that is how it is
        // marked as the current one.
        return text != currentTargetFrameworkId
    }

    override fun execute(project: Project, editor: Editor) {
        val properties = widget.properties
        if (properties != null) {
            properties.currentTargetFrameworkId.set(text)
            widget.update()
            WindowManager.getInstance().getStatusBar(project).updateWidget(TargetFrameworkIdWidget.ID)
        }
    }
}
