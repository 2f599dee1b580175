/*
 * Defines the on-demand Stacktrace tool window. The base factory receives how to title each
 * IStacktrace, how to build its StacktracePane, and how to identify it by id; this subclass only
 * registers and decorates the window.
 */
package com.jetbrains.rider.debugger.stacktrace

import com.intellij.ide.impl.ContentManagerWatcher
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.rider.ui.toolWindow.RiderOnDemandToolWindowFactory
import icons.RiderIcons

class StacktraceToolWindowFactory(project: Project):
  RiderOnDemandToolWindowFactory<IStacktrace>(project, "Stacktrace", { it.title}, ::StacktracePane,{it.id}) {
  override fun registerToolWindow(toolWindowManager: ToolWindowManager, project: Project): ToolWindow {
    // The window is registered for this project and anchored at the bottom.
    val window = toolWindowManager.registerToolWindow(getToolWindowId(), true, ToolWindowAnchor.BOTTOM, project, true, false)
    ContentManagerWatcher(window, window.contentManager)
    window.setTitle("Stacktrace")
    window.setIcon(RiderIcons.ToolWindows.Stacktrace)

    return window
  }
}
