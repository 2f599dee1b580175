/*
 * Accepts drops onto the solution explorer tree, from both its own drags and native file drags.
 * update runs as the pointer moves: it resolves the dragged action and the closest node, decides
 * whether the drop goes before, after or into that node, stores this order type on the event and
 * draws the highlight. drop reads the stored order type, rechecks it, asks for confirmation
 * outside unit test mode and executes the action.
 */
package com.jetbrains.rider.projectView.moveProviders

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDEvent
import com.intellij.ide.dnd.DnDNativeTarget
import com.intellij.ide.dnd.FileCopyPasteUtil
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Key
import com.intellij.ui.awt.RelativeRectangle
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.projectView.moveProviders.Impl.ActionOrderType
import com.jetbrains.rider.projectView.moveProviders.Impl.BufferedAction
import com.jetbrains.rider.projectView.moveProviders.Impl.BufferedActionType
import com.jetbrains.rider.projectView.moveProviders.Impl.NodeOrderType
import com.jetbrains.rider.projectView.moveProviders.Impl.supportOrdering
import com.jetbrains.rider.projectView.nodes.IProjectModelNode
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.VirtualProjectModelNode
import com.jetbrains.rider.projectView.solutionExplorer.ISolutionExplorerNode
import com.jetbrains.rider.projectView.solutionExplorer.SolutionExplorerViewPane
import com.jetbrains.rider.util.idea.application
import java.awt.Image
import java.awt.Point
import java.awt.Rectangle
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreePath

class RiderDropTarget(private val solutionExplorerViewPane: SolutionExplorerViewPane) : DnDNativeTarget {
  companion object {
    /**
     * Carries the order type computed in update over to drop on the same event.
     */
    val actionOrderTypeKey: Key<ActionOrderType> = Key<ActionOrderType>("ActionOrderType")
    /**
     * Height of the insertion line drawn for Before and After: one pixel, scaled for the display.
     */
    val thickness = JBUI.scale(1)
  }

  override fun cleanUpOnLeave() {
  }

  override fun updateDraggedImage(image: Image?, dropPoint: Point?, imageOffset: Point?) {
  }

  override fun drop(event: DnDEvent?) {
    if (event == null) return

    val context = getBufferedActionFromEvent(event)
    val node = getTargetNodeFromEvent(event)

    if (context != null && node != null) {
      applyDragActionType(event, context)

      val orderType = event.getUserData(RiderDropTarget.actionOrderTypeKey) ?: ActionOrderType.None
      if (!context.isApplicableFor(node, orderType)) return

      if (!application.isUnitTestMode) {
        val icon = Messages.getQuestionIcon()
        val title = "Confirm Action"
        val operation = when (context.action) {
          BufferedActionType.Copy -> "copy"
          BufferedActionType.Move -> "move"
          BufferedActionType.Link -> "link"
          else -> "change"
        }

        val message = "You are about to $operation ${context.data.description}"
        // Any result other than 0, the OK return code of Messages, cancels the drop.
        if (Messages.showOkCancelDialog(message, title, icon) != 0) return
      }

      context.execute(node, orderType)
    }
  }


  override fun update(event: DnDEvent?): Boolean {
    if (event == null) {
      return false
    }

    // Disallowing the drop first means every early return below leaves the drop rejected.
    event.setDropPossible(false, "")

    val prevOrderType = event.getUserData(actionOrderTypeKey)
    // Clearing the stored order type keeps a stale value from reaching drop when this position is
    // rejected. The previous value is used only to detect a change of highlight.
    event.putUserData(actionOrderTypeKey, null)

    val context = getBufferedActionFromEvent(event)
    val node = getTargetNodeFromEvent(event)

    if (context != null && node != null) {
      applyDragActionType(event, context)

      val tree = solutionExplorerViewPane.tree
      val eventPath = getTreePathAtEvent(event)!!
      val closestNodeBounds = tree.getPathBounds(eventPath)

      // getClosestPathForLocation returns the nearest row even for points in the empty area below
      // the last row, so those points are rejected here.
      if (closestNodeBounds != null && closestNodeBounds.y + closestNodeBounds.height < event.point.y) {
        // point is below the closest tree element
        return false
      }
      val expanded = tree.isExpanded(eventPath)
      val orderType = getActionOrderType(node, expanded, closestNodeBounds, event.point)
      event.putUserData(actionOrderTypeKey, orderType)

      if (!context.isApplicableFor(node, orderType)) return false

      // None highlights the whole row, Before draws a line along the row's top edge, and After
      // draws one along its bottom edge.
      val highlightBounds = when (orderType) {
        ActionOrderType.None -> closestNodeBounds
        ActionOrderType.Before -> Rectangle(closestNodeBounds).apply { height = thickness }
        ActionOrderType.After -> Rectangle(closestNodeBounds).apply { y += height; height = thickness }
      }
      if (prevOrderType != orderType) {
        event.hideHighlighter()
      }
      event.setHighlighting(RelativeRectangle(tree, highlightBounds), DnDEvent.DropTargetHighlightingType.RECTANGLE)

      event.setDropPossible(true, "")
      return true
    }

    return false
  }

  private fun applyDragActionType(event: DnDEvent, context: BufferedAction) {
    // Drag actions other than copy, move and link leave the action null, which drop reports as a
    // change.
    context.action = when (event.action) {
      DnDAction.COPY -> BufferedActionType.Copy
      DnDAction.MOVE -> BufferedActionType.Move
      DnDAction.LINK -> BufferedActionType.Link
      else -> null
    }
  }

  /**
   * Drags from the solution explorer carry a BufferedAction directly. Native drags carry an
   * EventInfo, and the file list from its transferable is turned into a context. The result is
   * null if neither works.
   */
  private fun getBufferedActionFromEvent(event: DnDEvent?): BufferedAction? =
      (event?.attachedObject as? BufferedAction)
      ?: (event?.attachedObject as? DnDNativeTarget.EventInfo)
        ?.let { eventInfo -> FileCopyPasteUtil.getFileList(eventInfo.transferable)}
        ?.let { fileList -> BufferedAction.createContext(fileList)}

  /**
   * Resolves the row closest to the pointer to its project model node, or null when that row holds
   * no solution explorer node.
   */
  private fun getTargetNodeFromEvent(event: DnDEvent?): IProjectModelNode? =
    (event?.let { getTreePathAtEvent(it) }?.lastPathComponent as? DefaultMutableTreeNode)
      ?.let { treeNode -> treeNode.userObject as? ISolutionExplorerNode }
      ?.node

  private fun getTreePathAtEvent(event: DnDEvent): TreePath? {
    val point = event.point
    val tree = solutionExplorerViewPane.tree
    return tree.getClosestPathForLocation(point.x, point.y)
  }

  /**
   * BeforeAfter nodes split at half height: with height 20, an offset of 9 gives Before and 10
   * gives After. Other ordering nodes also accept drops into themselves. A collapsed row of height
   * 18 splits in thirds: offsets 0 to 5 give Before, 6 to 12 give None and 13 up give After. An
   * expanded row gives Before in its top half and None below, never After.
   */
  private fun getActionOrderType(node: IProjectModelNode, isParentExpanded: Boolean, nodeBounds: Rectangle, point: Point): ActionOrderType {
    val orderType = node.visit(object : IProjectModelNode.Visitor<NodeOrderType> {
      override fun projectModelNode(node: ProjectModelNode) = node.supportOrdering()
      override fun virtualProjectModelNode(node: VirtualProjectModelNode) = NodeOrderType.None
    })

    if (orderType == NodeOrderType.None) return ActionOrderType.None

    val relativeOffset = point.y - nodeBounds.y
    if (orderType == NodeOrderType.BeforeAfter) {
      return if (relativeOffset < nodeBounds.height / 2) ActionOrderType.Before else ActionOrderType.After
    }


    val divider = if (isParentExpanded) 2 else 3
    val boundDelta = nodeBounds.height / divider

    return when {
      relativeOffset < boundDelta -> ActionOrderType.Before
      relativeOffset > 2 * boundDelta && !isParentExpanded -> ActionOrderType.After
      else -> ActionOrderType.None
    }
  }
}
