/*
 * Registers and fills the on-demand "Exception" tool window, where the base factory gets the
 * window id, a tab-title function that reads each CompositeExceptionModel's exceptionTypeString,
 * and the ExceptionPane constructor that builds each tab's view. Only the window's creation is
 * overridden here.
 */
package com.jetbrains.rider.debugger.components

import com.intellij.icons.AllIcons
import com.intellij.ide.impl.ContentManagerWatcher
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.rider.debugger.exception.model.CompositeExceptionModel
import com.jetbrains.rider.debugger.exception.view.ExceptionPane
import com.jetbrains.rider.ui.toolWindow.RiderOnDemandToolWindowFactory

class ExceptionToolWindowFactory(project: Project) : RiderOnDemandToolWindowFactory<CompositeExceptionModel>(
    project,
    "Exception",
    { it.exceptionTypeString },
    ::ExceptionPane
) {

    // Registers the window at the bottom anchor, attaches a ContentManagerWatcher to its content
    // manager, and gives it a fixed title and error icon before returning it to the base factory.
    override fun registerToolWindow(toolWindowManager: ToolWindowManager, project: Project): ToolWindow {
        val toolWindow = toolWindowManager.registerToolWindow(toolWindowId, true, ToolWindowAnchor.BOTTOM, project, true, false)
        ContentManagerWatcher(toolWindow, toolWindow.contentManager)
        toolWindow.setTitle("Exception")
        toolWindow.setIcon(AllIcons.General.BalloonError)
        return toolWindow
    }
}
