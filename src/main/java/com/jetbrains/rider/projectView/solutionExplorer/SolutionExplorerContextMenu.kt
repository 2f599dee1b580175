/*
 * Shows the solution explorer right-click menu, choosing one of three registered action groups
 * from the current selection. invokePopup clamps the click point into the component and builds a
 * data context there. It asks getActionGroup for a group id, resolves it through the user's action
 * customizations, and displays the result at the click point.
 */
package com.jetbrains.rider.projectView.solutionExplorer

import com.intellij.ide.DataManager
import com.intellij.ide.ui.customization.CustomActionsSchema
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.ui.PopupHandler
import com.jetbrains.rider.projectView.nodes.isAnalyzerReference
import com.jetbrains.rider.projectView.nodes.isDependency
import com.jetbrains.rider.projectView.nodes.isDependencyFolder
import com.jetbrains.rider.projectView.nodes.isReference
import com.jetbrains.rider.projectView.nodes.isUnresolvedReference
import com.jetbrains.rider.projectView.nodes.isWebReference
import java.awt.Component
import kotlin.math.max
import kotlin.math.min

class SolutionExplorerContextMenu : PopupHandler() {
  companion object {
    private const val GeneralGroupId = "SolutionExplorerPopupMenu"
    private const val ReferencesGroupId = "SolutionExplorerPopupMenuForReference"
    private const val ReferenceFolderGroupId = "SolutionExplorerPopupMenuForReferenceFolder"

    val generalGroupId: String
      get() = GeneralGroupId

    fun getReferencesGroupId(): String {
      return ReferencesGroupId
    }

    fun getReferenceFolderGroupId(): String {
      return ReferenceFolderGroupId
    }

    /**
     * The references group is used only when every selected node is a SolutionExplorerNodeRider
     * and all are reference-like (reference, web, dependency, unresolved or analyzer). The folder
     * group is used when all are dependency folders, otherwise the general group. For example,
     * three selected nodes of which only two are riders fail the size check and get the general
     * group, as does an empty selection.
     */
    fun getActionGroup(context: DataContext): String {
      val nodes = getSolutionExplorerNodes(context)

      val solutionExplorerNodeRiders = nodes.filterIsInstance<SolutionExplorerNodeRider>()
      val newNodes = solutionExplorerNodeRiders.map { it.node }.toTypedArray()

      return if (newNodes.isNotEmpty() && newNodes.size == nodes.size) {
        if (newNodes.all {
            it.isReference() || it.isWebReference() || it.isDependency() ||
                it.isUnresolvedReference() || it.isAnalyzerReference()
          })
          ReferencesGroupId
        else if (newNodes.all { it.isDependencyFolder() })
          ReferenceFolderGroupId
        else
          GeneralGroupId
      } else
        GeneralGroupId
    }
  }

  override fun invokePopup(comp: Component, x: Int, y: Int) {

    // Clamps the point into the component so the data context is taken from inside it: with width
    // 200, x of -5 becomes 0 and x of 250 becomes 199. The menu itself still opens at the raw
    // point.
    val corrX = max(0, min(x, comp.width - 1))
    val corrY = max(0, min(y, comp.height - 1))
    val context = DataManager.getInstance().getDataContext(comp, corrX, corrY)
    val groupId = SolutionExplorerContextMenu.getActionGroup(context)
    val defaultActionGroup = CustomActionsSchema.getInstance().getCorrectedAction(groupId) as ActionGroup

    val popupMenu = ActionManager.getInstance().createActionPopupMenu(ActionPlaces.PROJECT_VIEW_POPUP, defaultActionGroup)
    popupMenu.component.show(comp, x, y)
  }
}
