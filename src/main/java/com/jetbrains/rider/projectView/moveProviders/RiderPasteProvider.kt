/*
 * Pastes the cut or copy action held in the shared buffer onto the project model node in the data
 * context. The public overload takes an explicit order type, while the PasteProvider entry point
 * derives it from the target node. isPastePossible checks the same node and order type in advance.
 */
package com.jetbrains.rider.projectView.moveProviders

import com.intellij.ide.PasteProvider
import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rider.projectView.actions.isProjectModelReady
import com.jetbrains.rider.projectView.moveProviders.Impl.ActionOrderType
import com.jetbrains.rider.projectView.moveProviders.Impl.BufferedAction
import com.jetbrains.rider.projectView.moveProviders.Impl.CutCopyPasteBuffer
import com.jetbrains.rider.projectView.nodes.IProjectModelNode
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.getProjectModelNode
import com.jetbrains.rider.projectView.nodes.isProjectFile
import com.jetbrains.rider.util.idea.project

object RiderPasteProvider : PasteProvider {
  fun performPaste(dataContext: DataContext, orderType: ActionOrderType) {
    val bufferedAction = CutCopyPasteBuffer.bufferedAction
    if (bufferedAction != null) {
      val action = bufferedAction
      val node = dataContext.getProjectModelNode()
      if (node != null) {
        action.execute(node, orderType)
        // The buffer is cleared after executing, so a buffered action is pasted only once.
        CutCopyPasteBuffer.clear()
      }
    }
  }

  override fun performPaste(dataContext: DataContext) {
    val node = dataContext.getProjectModelNode()
    if (node != null) {
      performPaste(dataContext, node.getPasteOrderType())
    }
  }

  // pasting onto a project file places the content after it rather than inside
  private fun IProjectModelNode.getPasteOrderType() : ActionOrderType {
    return if (this is ProjectModelNode && isProjectFile()) ActionOrderType.After else ActionOrderType.None
  }

  /**
   * Paste is possible only when something is buffered, the project model is ready, and the action
   * applies to the target node with the order type that performPaste would use.
   */
  override fun isPastePossible(dataContext: DataContext): Boolean {
    val action = CutCopyPasteBuffer.bufferedAction ?: return false
    val project = dataContext.project ?: return false
    if (!project.isProjectModelReady) return false
    val node = dataContext.getProjectModelNode() ?: return false
    return action.isApplicableFor(node, node.getPasteOrderType())
  }

  /**
   * Whether paste can actually run is decided by isPastePossible, so this always reports enabled.
   */
  override fun isPasteEnabled(dataContext: DataContext): Boolean = true
}
