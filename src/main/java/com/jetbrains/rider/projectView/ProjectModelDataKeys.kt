/*
 * Data keys that let UI components pass the selected project model nodes and the Solution Explorer
 * pane to actions through the data context.
 */
package com.jetbrains.rider.projectView

import com.intellij.openapi.actionSystem.DataKey
import com.jetbrains.rider.projectView.nodes.IProjectModelNode
import com.jetbrains.rider.projectView.solutionExplorer.SolutionExplorerViewPane

object ProjectModelDataKeys {
  val PROJECT_MODEL_NODES = DataKey.create<Array<IProjectModelNode>>("projectModelNodes")
  val SOLUTION_EXPLORER = DataKey.create<SolutionExplorerViewPane>("solutionExplorerViewPane")
}
