/*
 * Handles the cut command in the solution explorer. It turns the selected project model nodes into
 * a buffered move and stores it in the shared cut/copy/paste buffer, where a later paste picks it
 * up. The affected tree nodes are redrawn right after buffering.
 */
package com.jetbrains.rider.projectView.moveProviders

import com.intellij.ide.CutProvider
import com.intellij.ide.projectView.ProjectView
import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rider.projectView.moveProviders.Impl.BufferedAction
import com.jetbrains.rider.projectView.moveProviders.Impl.BufferedActionType
import com.jetbrains.rider.projectView.moveProviders.Impl.CutCopyPasteBuffer
import com.jetbrains.rider.projectView.nodes.getProjectModelNodes
import com.jetbrains.rider.projectView.nodes.roots
import com.jetbrains.rider.projectView.solutionExplorer.SolutionExplorerViewPane
import com.jetbrains.rider.projectView.solutionExplorer.updateSolutionExplorerNode
import com.jetbrains.rider.util.idea.project

object RiderCutProvider : CutProvider {
    override fun performCut(dataContext: DataContext) {
      val context = BufferedAction.createContext(dataContext.getProjectModelNodes())
      // createContext returns null when the selection cannot be buffered, and then the cut does
      // nothing.
      if (context != null) {
          // Marking the context as Move is what separates a cut from a copy, because paste
          // executes whichever action the buffer holds.
          context.action = BufferedActionType.Move
          CutCopyPasteBuffer.addAction(context)
          val paneById = ProjectView.getInstance(dataContext.project).getProjectViewPaneById(SolutionExplorerViewPane.ID)
          // refresh the cut nodes so the explorer shows their pending state
          for (m in dataContext.getProjectModelNodes().roots) {
              updateSolutionExplorerNode(paneById.treeBuilder, m, true)
          }
      }
    }

    /**
     * This uses the same availability check that createContext depends on, so an enabled cut
     * always has a selection that can be buffered.
     */
    override fun isCutEnabled(dataContext: DataContext): Boolean {
        return BufferedAction.isAvailable(dataContext.getProjectModelNodes())
      }

    override fun isCutVisible(dataContext: DataContext): Boolean {
        return true
      }

}
