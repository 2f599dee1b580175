/*
 * Draws an icon spun around its centre by an angle taken from the system clock, and keeps it
 * moving by asking for another repaint after every paint. RotatedIconWrapper builds the still icon
 * once through the IconHost and hands out RotatedIcon instances that wrap it. Each paint picks the
 * component to refresh, then passes through a single-thread pool and a merging queue that runs
 * work on the UI thread. There it either repaints the icon's own rectangle or queues a container
 * with the shared RepaintScheduler, which flushes all queued repaints together after a 50 ms
 * pause.
 */
package com.jetbrains.rider.icons

import com.intellij.openapi.application.ApplicationManager
import com.intellij.ui.PaintingParent
import com.intellij.ui.tabs.impl.TabLabel
import com.intellij.util.Alarm
import com.intellij.util.IconUtil
import com.intellij.util.concurrency.AppExecutorUtil
import com.intellij.util.containers.TransferToEDTQueue
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.model.RotatedIconNode
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.RenderingHints
import java.util.concurrent.ExecutorService
import javax.swing.Icon
import javax.swing.JComboBox
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.SwingUtilities

class RotatedIconWrapper(iconNode: RotatedIconNode, iconHost: IconHost) : IconWrapper {
  private val myStaticIcon = iconHost.createWrapper(iconNode.staticNode).createIcon()

  override fun createIcon(): Icon = RotatedIcon(myStaticIcon)

  /**
   * speedFactor is milliseconds per degree, so larger values turn slower; with the default 5 a
   * full turn takes 1800 ms.
   */
  class RotatedIcon(val staticIcon: Icon, val speedFactor: Int = 5) : Icon {

    override fun paintIcon(c: Component, g: Graphics, x: Int, y: Int) {
      // Clock milliseconds are divided by speedFactor and wrapped to degrees: at 2000 ms with
      // factor 5 this is 400 % 360 = 40 degrees. Because the angle comes from the clock rather
      // than a counter, all instances turn in step.
      val angle = Math.toRadians((System.nanoTime() / 1000 / 1000 / speedFactor % 360).toDouble())
      drawRotatedIcon(staticIcon, c, g, x, y, angle)
      // Every paint schedules the next one, so the icon keeps turning for as long as it keeps
      // being painted.
      requestRepaint(c, x, y)
    }

    private fun requestRepaint(component: Component, x: Int, y: Int) {
      // These lookups run now, inside the paint call; the work queued below only uses the captured
      // results.
      val target = findRepaintTarget(component)
      val paintingParent = SwingUtilities.getAncestorOfClass(PaintingParent::class.java, component)
      // This is the rectangle the painting parent reports for this child, or null, in which case
      // the whole target is repainted later.
      val paintingParentRec = if (paintingParent == null) null else (paintingParent as PaintingParent).getChildRec(component)
      // The pool has a single thread, so these hand-offs run in order, and the merger then batches
      // them onto the UI thread.
      iconsCalculatingExecutor.execute {
        laterInvocator.offer(Runnable {
          var _target: Component? = target
          // Fall back to the painting parent when the target is not shown in a window
          if (_target != null && SwingUtilities.getWindowAncestor(_target) == null) {
            if (paintingParent != null && SwingUtilities.getWindowAncestor(paintingParent) != null) {
              _target = paintingParent
            } else {
              _target = null
            }
          }

          // If neither the target nor the painting parent is in a window, nothing is repainted and
          // the turning stops until something paints the icon again.
          if (_target == null) return@Runnable

          // Only a component that is its own target, outside any list, tree, table, combo box or
          // tab label, repaints just the icon's area directly.
          if (component === _target) {
            component.repaint(x, y, iconWidth, iconHeight)
          } else {
            repaintScheduler.pushDirtyComponent(_target, paintingParentRec)
          }
        })
      }
    }

    override fun getIconWidth(): Int = staticIcon.iconWidth

    override fun getIconHeight(): Int = staticIcon.iconHeight

    // Requests collect in myQueue and are repainted in one pass. Calls must come on the dispatch
    // thread, which keeps myQueue on one thread.
    internal class RepaintScheduler {
      private val myAlarm = Alarm()
      private val myQueue = LinkedHashSet<RepaintRequest>()

      internal fun pushDirtyComponent(c: Component, rec: Rectangle?) {
        ApplicationManager.getApplication().assertIsDispatchThread()
        // Each push cancels the pending flush and schedules a new one, so the flush runs only once
        // pushes stop for 50 ms.
        myAlarm.cancelAllRequests()
        myAlarm.addRequest({
                             for (request in myQueue) {
                               val rectangle = request.rectangle
                               if (rectangle == null) {
                                 request.component.repaint()
                               } else {
                                 request.component.repaint(rectangle.x, rectangle.y, rectangle.width, rectangle.height)
                               }
                             }
                             myQueue.clear()
                           }, 50)

        // The request is added after the flush is scheduled, but the flush runs later, so this
        // request is still included.
        myQueue.add(RepaintRequest(c, rec))
      }
    }

    private class RepaintRequest constructor(val component: Component, val rectangle: Rectangle?)

    companion object {

      private val repaintScheduler = RepaintScheduler()

      private val iconsCalculatingExecutor: ExecutorService = AppExecutorUtil.createBoundedApplicationPoolExecutor(
        "IconsCalculatingExecutor", 1)

      private val laterInvocator = TransferToEDTQueue.createRunnableMerger("Rotated icon later invocator", 200)

      /**
       * Returns the nearest list, tree, table, combo box or tab label ancestor, in that order of
       * preference, or else the component itself, so a renderer inside one of them is refreshed by
       * repainting the container.
       */
      private fun findRepaintTarget(component: Component): Component {
        val list = SwingUtilities.getAncestorOfClass(JList::class.java, component)
        if (list != null) return list
        val tree = SwingUtilities.getAncestorOfClass(JTree::class.java, component)
        if (tree != null) return tree
        val table = SwingUtilities.getAncestorOfClass(JTable::class.java, component)
        if (table != null) return table
        val comboBox = SwingUtilities.getAncestorOfClass(JComboBox::class.java, component)
        if (comboBox != null) return comboBox
        val tabLabel = SwingUtilities.getAncestorOfClass(TabLabel::class.java, component)
        if (tabLabel != null) return tabLabel
        return component
      }

      private fun drawRotatedIcon(icon: Icon, component: Component,
                                  graphics: Graphics, x: Int, y: Int, angle: Double) {
        val centerX = x + icon.iconWidth / 2.0
        val centerY = y + icon.iconHeight / 2.0
        // Works on a copy so the rotation and the hint stay out of the caller's Graphics; the copy
        // is disposed below.
        val graphics2d = graphics.create() as Graphics2D
        graphics2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
        // Rotating about the centre keeps the icon in place; for example, a 16x16 icon at (0,0)
        // turns around (8.0, 8.0).
        graphics2d.rotate(angle, centerX, centerY)
        UIUtil.drawImage(graphics2d, IconUtil.toImage(icon), x, y, component)
        graphics2d.dispose()
      }
    }
  }


}
