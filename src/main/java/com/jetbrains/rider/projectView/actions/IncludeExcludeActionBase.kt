/*
 * Shared frame for include and exclude. The action is shown only when every selected node passes
 * the subclass's checkNode, and enabled only once the project model is ready. When run, it hands
 * the selected nodes to the subclass's execute. Being DumbAware, it stays available during
 * indexing.
 */
package com.jetbrains.rider.projectView.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.jetbrains.rider.projectView.nodes.IProjectModelNode
import com.jetbrains.rider.projectView.nodes.getProjectModelNodes
import com.jetbrains.rider.util.idea.project

abstract class IncludeExcludeActionBase(actionName: String) : AnAction(actionName), DumbAware {

  abstract fun checkNode(node: IProjectModelNode): Boolean
  abstract fun execute(project: Project, nodes: Array<IProjectModelNode>)

  override fun update(e: AnActionEvent?) {
    val solution = e?.project ?: return
    e.presentation.isEnabled = solution.isProjectModelReady()
    // Visibility and enablement are separate, so the action can be shown but stay disabled while
    // the model loads.
    e.presentation.isVisible = getSelectedNodes(e).any()
  }

  override fun actionPerformed(e: AnActionEvent?) {
    val context = e?.dataContext ?: return
    execute(context)
  }

  /**
   * Can also be called directly with a DataContext; does nothing without a project or a fully
   * valid selection.
   */
  fun execute(context: DataContext) {
    val solution = context.project ?: return
    val selectedNodes = getSelectedNodes(context)
    if (selectedNodes.isEmpty()) return
    execute(solution, selectedNodes)
  }

  private fun getSelectedNodes(event: AnActionEvent?): Array<IProjectModelNode> {
    return getSelectedNodes(event?.dataContext ?: return emptyArray())
  }

  private fun getSelectedNodes(context: DataContext): Array<IProjectModelNode> {
    val selectedNodes: Array<IProjectModelNode> = context.getProjectModelNodes()
    val filteredNodes = selectedNodes.filter { checkNode(it) }.toTypedArray()
    // All or nothing: if one of three selected nodes fails checkNode, the result is empty, which
    // both hides the action and makes execute do nothing.
    if (selectedNodes.size != filteredNodes.size)
      return emptyArray()
    return filteredNodes
  }
}
