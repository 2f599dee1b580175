/*
 * Stacks a theme chessboard background under a transparent scroll pane that holds an ImagePane,
 * and exposes the pane as the zoom model and the stack as the view. The background is visible only
 * while an image is shown. showImage keeps the current zoom, and reset also returns it to 1.0.
 */
package com.jetbrains.rider.ui.components.zoomWindow

import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.ui.components.base.Viewable
import com.jetbrains.rider.ui.components.layouts.FilledLayeredPane
import com.jetbrains.rider.ui.components.utils.WPFBackgroundComponent

import java.awt.Dimension
import java.awt.Image

import javax.swing.JComponent

import org.intellij.images.editor.ImageZoomModel

class ZoomPanel : Viewable<JComponent> {
    private val imagePanel = ImagePane()
    private val scroll: JBScrollPane
    private val wpfBackgroundComponent = WPFBackgroundComponent()
    private val root = FilledLayeredPane()

    init {
        scroll = JBScrollPane(imagePanel)
        scroll.viewport.let {
            imagePanel.baseComponent = it
        }
        // Scroll pane and viewport are transparent so the chessboard layer behind them shows
        // through.
        scroll.isOpaque = false
        scroll.viewport.isOpaque = false
        scroll.border = JBUI.Borders.empty()

        with(root) {
            // layer constraints, not child indices
            add(wpfBackgroundComponent, 0 as Any)
            add(scroll, 1 as Any)
            // Hidden until the first image arrives.
            wpfBackgroundComponent.isVisible = false
        }
        // Replaces the viewport assigned above, so fit zoom and preferred size measure the scroll
        // pane's bounds.
        imagePanel.baseComponent = scroll
    }

    val zoomModel: ImageZoomModel
        get() = imagePanel

    fun clear() {
        imagePanel.clear()
        wpfBackgroundComponent.isVisible = false
    }

    fun reset(image: Image, sourceSize: Dimension) {
        showImage(image, sourceSize)
        // Zoom is set after the image so the repaint covers the new image; it only repaints if the
        // zoom differed from 1.0.
        imagePanel.zoomFactor = 1.0
    }

    fun showImage(image: Image, sourceSize: Dimension) {
        imagePanel.updateImage(image, sourceSize)
        wpfBackgroundComponent.isVisible = true
    }

    override val view: JComponent
        get() = root
}
