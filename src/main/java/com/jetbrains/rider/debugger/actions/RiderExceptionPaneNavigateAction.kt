/*
 * Navigates to the exception model's source position with focus, then activates the Debug tool
 * window if there is one. The action is enabled only while the model has a position and its
 * lifetime has not ended.
 */
package com.jetbrains.rider.debugger.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowId
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.rider.debugger.exception.model.CompositeExceptionModel

/** Shows where the exception was thrown: its source position in the editor, and the Debug tool window. */
class RiderExceptionPaneNavigateAction(private val model: CompositeExceptionModel, private val project: Project)
    : AnAction("Show Exception Position", "Navigate to the position of the exception and show the debugger", null) {
    override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = model.position != null && !model.lifetime.isTerminated
    }

    override fun actionPerformed(e: AnActionEvent?) {
        // Without a position, navigation is skipped but the tool window is still activated.
        model.position?.createNavigatable(project)?.navigate(true)
        ToolWindowManager.getInstance(project).getToolWindow(ToolWindowId.DEBUG)?.activate(null)
    }
}
