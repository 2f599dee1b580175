/*
 * Offers the project model node in the current data context as an analysis scope. The factory
 * returns null unless both a project and a node are present.
 */
package com.jetbrains.rider.actions.impl.cleanup.scopes

import com.intellij.analysis.AnalysisScope
import com.intellij.analysis.dialog.ModelScopeItem
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.jetbrains.rider.projectView.RiderProjectDataRule
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.util.idea.getProject

class RiderProjectScopeItem private constructor(
  private val project: Project,
  private val node: ProjectModelNode
) : ModelScopeItem {
  companion object {
    fun tryCreateProjectScope(dataContext: DataContext): ModelScopeItem? {
      val project = dataContext.getProject() ?: return null
      val node = dataContext.getData(RiderProjectDataRule.RD_PROJECT_MODEL_NODE) ?: return null
      return RiderProjectScopeItem(project, node)
    }
  }

  /**
   * Built on the first getScope call from the stored project and node, then reused for every later
   * call.
   */
  private val myScope: AnalysisScope by lazy { createProjectFileScope(project, node) }
  override fun getScope() = myScope
}
