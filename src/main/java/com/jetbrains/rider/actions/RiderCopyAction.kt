/*
 * Limits Copy in the solution explorer popup to selections that contain at least one file-system
 * node, or a node that is a project file or folder. When no selected node qualifies, it disables
 * the presentation and skips CopyAction.update; everywhere else only the inherited
 * logic runs.
 */
package com.jetbrains.rider.actions

import com.intellij.ide.actions.CopyAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rider.projectView.nodes.isProjectFile
import com.jetbrains.rider.projectView.nodes.isProjectFolder
import com.jetbrains.rider.projectView.solutionExplorer.getSolutionExplorerNodes
import com.jetbrains.rider.projectView.solutionExplorer.SolutionExplorerNodeFileSystem
import com.jetbrains.rider.projectView.solutionExplorer.SolutionExplorerNodeRider

class RiderCopyAction : CopyAction() {
  override fun update(e: AnActionEvent) {
    if (e.place == "ProjectViewPopup") {
      val nodes = e.dataContext.getSolutionExplorerNodes()
      val isEnabled = nodes.any {
        when (it) {
          is SolutionExplorerNodeFileSystem -> true
          is SolutionExplorerNodeRider -> it.node.isProjectFile() || it.node.isProjectFolder()
          else -> false
        }
      }

      if (!isEnabled) {
        e.presentation.isEnabled = false
        return
      }
    }
    super.update(e)
  }
}
