/*
 * Fills the solution analysis tool window with a single content tab that holds a
 * SolutionAnalysisToolWindowPanel for the project.
 */
package com.jetbrains.rider.solutionAnalysis.actions

import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.jetbrains.rider.solutionAnalysis.ui.SolutionAnalysisToolWindowPanel

class SolutionAnalysisToolWindowFactory : ToolWindowFactory, DumbAware
{
  override fun createToolWindowContent(project: Project, toolWindow: ToolWindow)
  {
    val panel = SolutionAnalysisToolWindowPanel(project)
    val contentFactory = toolWindow.contentManager.factory
    val content = contentFactory.createContent(panel, null, false)

    // Makes the only tab non-closeable, so closing it cannot leave the tool window empty.
    content.isCloseable = false

    with(toolWindow.contentManager)
    {
      addContent(content)
    }

    // Ties the disposal of the panel to the lifetime of the project.
    Disposer.register(project, panel)
  }
}
