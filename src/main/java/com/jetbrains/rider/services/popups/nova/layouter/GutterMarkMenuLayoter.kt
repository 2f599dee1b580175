/*
 * Builds popup layouters that dock a menu next to an editor gutter line, anchored to a small
 * square at the gutter icon area for a document offset. createLayouterSourceFromDocOffset wraps a
 * DockingLayouter factory in a SimplePopupLayouterSource. That factory computes the anchor through
 * anchorRectAtOffset each time it runs, not when the source is built. anchorRectAtOffset turns the
 * offset into screen coordinates and clips the square against getScreenRectangle, which treats a
 * full-screen frame on Windows differently.
 */
package com.jetbrains.rider.services.popups.nova.layouter

import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.openapi.wm.ex.IdeFrameEx
import com.intellij.ui.ScreenUtil
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle
import javax.swing.SwingUtilities

class GutterMarkMenuLayoter(private val project: Project) {
    companion object {
        /**
         * The !! throws a NullPointerException if the service lookup returns null.
         */
        fun getInstance(project: Project): GutterMarkMenuLayoter {
            return ServiceManager.getService(project, GutterMarkMenuLayoter::class.java)!!
        }

        private val LOG = Logger.getInstance(GutterMarkMenuLayoter::class.java)
    }

    fun createLayouterSourceFromDocOffset(editor: EditorEx, docOffset: Int): PopupLayouterSource {
        // The two candidate dispositions share NearInside as the first component and differ only
        // in the second, FarOutside versus NearOutside.
        return SimplePopupLayouterSource({ lt ->
            DockingLayouter(lt, anchorRectAtOffset(docOffset, editor),
                            listOf(Anchoring2D(Anchoring.NearInside, Anchoring.FarOutside),
                                   Anchoring2D(Anchoring.NearInside, Anchoring.NearOutside)), project)
        }, this.javaClass.simpleName)
    }

    private fun anchorRectAtOffset(offset: Int, editor: EditorEx): AnchoringRect {
        val gutterComponent = editor.gutterComponentEx
        // The y of the offset's visual line is combined with the gutter icon-area x, so the anchor
        // sits at the icon column of that line.
        val lineY = editor.visualPositionToXY(editor.offsetToVisualPosition(offset)).y
        val mousePoint = Point(gutterComponent.iconAreaOffset, lineY)
        // Converts mousePoint in place to screen coordinates; this must happen before the
        // rectangle is built and before getScreenRectangle, which expects a screen point. For
        // example, lineHeight 16 with scale(1) = 1 gives a 17x17 square whose top-left corner is
        // this point.
        SwingUtilities.convertPointToScreen(mousePoint, gutterComponent)

        // Square of one line height plus a scaled pixel, clipped to the screen
        val smartClipped = smartClip(
            rect = Rectangle(mousePoint, Dimension(editor.lineHeight + JBUI.scale(1),
                                                   editor.lineHeight + JBUI.scale(1))),
            screenRect = getScreenRectangle(mousePoint))

        return StaticAnchoringRect(smartClipped)
    }
}

/**
 * Modified logic of screen rectangle calculation for Windows OS
 * Finds bounds of a screen that contains the point unless the last focused frame is running in full screen mode
 * In that case, returns bounds of the device that contains the point
 */
fun getScreenRectangle(point: Point): Rectangle =
  if (!SystemInfo.isWindows) ScreenUtil.getScreenRectangle(point) else {
      // Windows only: the last focused frame decides whether full-screen handling applies.
      val focusManager = IdeFocusManager.findInstance()
      val lastFocusedFrame = focusManager.lastFocusedFrame

      if (lastFocusedFrame is IdeFrameEx && lastFocusedFrame.isInFullScreen) {
          // A 1x1 rectangle at the point is enough to find the device that contains it.
          val device = ScreenUtil.getScreenDevice(Rectangle(point, Dimension(1, 1)))
          // Without a device or default configuration, it falls back to the ordinary screen
          // rectangle.
          if (device != null && device.defaultConfiguration != null)
            device.defaultConfiguration.bounds
          else ScreenUtil.getScreenRectangle(point)
      }
      else ScreenUtil.getScreenRectangle(point)
  }
