/*
 * Lets the solution explorer start drag-and-drop from its selected project model nodes. Every
 * callback rebuilds a BufferedAction from the current selection. canStartDragging only checks that
 * one can be made. startDragging attaches it to the drag so the drop target can read it back.
 * createDraggedImage renders the action's name as a translucent label.
 */
package com.jetbrains.rider.projectView.moveProviders

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDSource
import com.intellij.openapi.util.Pair
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.projectView.moveProviders.Impl.BufferedAction
import com.jetbrains.rider.projectView.solutionExplorer.SolutionExplorerViewPane
import java.awt.AlphaComposite
import java.awt.Graphics2D
import java.awt.Image
import java.awt.Point
import java.awt.image.BufferedImage
import javax.swing.JLabel

class RiderDragSource(val solutionExplorerViewPane: SolutionExplorerViewPane) : DnDSource {
  override fun canStartDragging(dnDAction: DnDAction?, point: Point?): Boolean =
      BufferedAction.isAvailable(solutionExplorerViewPane.selectedProjectModelNodes())

  override fun startDragging(dnDAction: DnDAction?, point: Point?): DnDDragStartBean? {
    val bufferedActions = BufferedAction.createContext(solutionExplorerViewPane.selectedProjectModelNodes())
    // When no context can be built, returning null means no drag starts.
    return if (bufferedActions != null) DnDDragStartBean(bufferedActions) else null
  }

  override fun createDraggedImage(dnDAction: DnDAction?, point: Point?): Pair<Image, Point>? {
    val context = BufferedAction.createContext(solutionExplorerViewPane.selectedProjectModelNodes())
    if (context != null) {
      val tree = solutionExplorerViewPane.tree

      val component = JLabel(context.name)
      component.isOpaque = true
      component.foreground = tree.foreground
      component.background = tree.background
      component.font = tree.font
      // A detached JLabel has zero size until one is set, so it gets its preferred size before the
      // image is allocated and painted.
      component.size = component.preferredSize

      // render the label semi-transparently into an image shown while dragging
      val image = UIUtil.createImage(component.width, component.height, BufferedImage.TYPE_INT_ARGB)
      val g = image.graphics as Graphics2D
      g.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f)
      component.paint(g)
      g.dispose()
      // The offset is the negated image size, so the image is shifted up and to the left of the
      // drag point by its full width and height.
      return Pair(image, Point(-image.getWidth(null), -image.getHeight(null)))
    }
    return null
  }

  override fun dropActionChanged(gestureModifiers: Int) {
  }

  override fun dragDropEnd() {
  }
}
