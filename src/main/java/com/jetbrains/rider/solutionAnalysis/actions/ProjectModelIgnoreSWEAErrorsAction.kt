/*
 * Sends the selected project model nodes to the solution analysis model as a request to ignore
 * their errors. update and execute share getErrorNodeIds, which returns node ids only when every
 * selected node has errors. For mixed or empty selections the action is hidden and execute does
 * nothing. execute can be called with a bare DataContext as well as through actionPerformed.
 */
package com.jetbrains.rider.solutionAnalysis.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.DumbAware
import com.jetbrains.rider.icons.ReSharperSolutionAnalysisIcons
import com.jetbrains.rider.model.SolutionAnalysisProjectModelIgnore
import com.jetbrains.rider.projectView.actions.isProjectModelReady
import com.jetbrains.rider.projectView.nodes.getBackendProjectModelNodes
import com.jetbrains.rider.solutionAnalysis.SolutionAnalysisHost
import com.jetbrains.rider.util.idea.project

class ProjectModelIgnoreSWEAErrorsAction : AnAction( "Ignore Errors",
                                                     "Ignore errors in this scope. To stop ignoring errors, use settings in the \"Errors In Solution\" tool window.",
                                                     ReSharperSolutionAnalysisIcons.IgnoreErrors), DumbAware {
  override fun update(e: AnActionEvent?) {
    if (e == null) return

    val project = e.project ?: return

    e.presentation.isEnabled = isProjectModelReady(project)
    // Visibility, not enablement, reflects the error state. For example, a selection of three
    // nodes where one has no errors yields an empty list, which hides the action.
    e.presentation.isVisible = getErrorNodeIds(e).any()
  }

  override fun actionPerformed(e: AnActionEvent?) {
    val context = e?.dataContext ?: return
    execute(context)
  }

  fun execute(context: DataContext) {
    val project = context.project ?: return
    val errorNodeIds = getErrorNodeIds(context)
    if (errorNodeIds.isEmpty()) return

    // A missing host is treated as a broken component container, so this throws instead of
    // returning quietly.
    val analysisHost = project.getComponent(SolutionAnalysisHost::class.java)
        ?: throw IllegalStateException("Component ${SolutionAnalysisHost::class.java} not found in container $project")

    analysisHost.model.ignoreErrorsByProjectModel.fire(SolutionAnalysisProjectModelIgnore(errorNodeIds))
  }

  private fun getErrorNodeIds(event: AnActionEvent) : List<Int> {
    val ctx = event.dataContext ?: return emptyList()
    return getErrorNodeIds(ctx)
  }

  // Only returns ids when every selected node has errors
  private fun getErrorNodeIds(context: DataContext) : List<Int> {
    val projectModelNodes = getBackendProjectModelNodes(context, false)
    val errorIds = projectModelNodes.filter {it.hasErrors()}.map { it.id }
    return if (projectModelNodes.size != errorIds.size) emptyList() else errorIds
  }
}
