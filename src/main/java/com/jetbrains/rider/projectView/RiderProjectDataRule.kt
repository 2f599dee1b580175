/*
 * Supplies the value for RD_PROJECT_MODEL_NODE from the current selection, resolving a single
 * selected project model node to its project.
 */
package com.jetbrains.rider.projectView

import com.intellij.ide.impl.dataRules.GetDataRule
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DataProvider
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.containingProject
import com.jetbrains.rider.projectView.nodes.getProjectModelNodes
import com.jetbrains.rider.projectView.nodes.isProject
import com.jetbrains.rider.projectView.nodes.isSolution

class RiderProjectDataRule : GetDataRule {
  companion object {
    val RD_PROJECT_MODEL_NODE = DataKey.create<ProjectModelNode>("riderProjectModelNode")
  }

  override fun getData(dataProvider: DataProvider?): Any? {
    val dataContext = dataProvider ?: return null
    // Returns null unless exactly one node is selected and it is a ProjectModelNode.
    val singleNode = getProjectModelNodes(dataContext, true).singleOrNull() as? ProjectModelNode ?: return null
    // A solution node yields null, a project node yields itself, and any other node, such as a
    // file or folder, yields containingProject().
    return when {
      singleNode.isSolution() -> null
      singleNode.isProject() -> singleNode
      else -> singleNode.containingProject()
    }
  }
}
