/*
 * Transparent panel that acts as the image zoom model and paints one image centered, scaled by the
 * zoom factor, with crop-style marks at its corners. Changing the zoom, setting an image or
 * clearing it revalidates and repaints, so the preferred size (scaled image plus an inset on each
 * side) drives the enclosing scroll pane. The fit-to-window factor comes from baseComponent's size
 * minus that inset. baseComponent is lateinit and is read by layout, so it must be assigned before
 * the panel is sized.
 */
package com.jetbrains.rider.ui.components.zoomWindow

import com.intellij.util.ui.JBDimension
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.ui.themes.IRiderTheme

import java.awt.BasicStroke
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Image
import java.awt.Rectangle

import javax.swing.JComponent
import javax.swing.JPanel

import org.intellij.images.editor.ImageZoomModel

import kotlin.math.max

class ImagePane : JPanel(), ImageZoomModel {

    private var gap = getPreviewInset()

    private var image: Image? = null
    private var sourceSize: Dimension? = null
    lateinit var baseComponent: JComponent

    init {
        isOpaque = false
    }

    /**
     * The inset is the gap plus the corner-mark length, so the marks drawn outside the image still
     * fit inside the margin.
     */
    private fun getPreviewInset() = IRiderTheme.getInstance().imagePreviewGap + IRiderTheme.getInstance().imagePreviewCornerLine

    private var zoomFactorValue: Double = 1.0

    private fun applyZoomFactor(zoomFactor: Double) {
        // Equal values return early, which skips a needless revalidate and repaint.
        if (zoomFactorValue == zoomFactor) return
        zoomFactorValue = zoomFactor
        revalidateAndRepaint()
    }

    override fun getZoomFactor(): Double {
        return zoomFactorValue
    }

    override fun setZoomFactor(zoomFactor: Double) {
        applyZoomFactor(zoomFactor)
    }

    override fun fitZoomToWindow() {
        // Null when no source size is set, so fitting does nothing while no image is shown.
        val fitToWindowZoomFactor = computeFitZoomFactor() ?: return
        if (fitToWindowZoomFactor == zoomFactorValue) {
            return
        }
        zoomFactor = fitToWindowZoomFactor
    }

    override fun zoomOut() {
        // Goes through the setter, so 1.0 becomes about 0.833; this method sets no bound, and the
        // limits live only in canZoomOut and canZoomIn.
        zoomFactor /= 1.2
    }

    override fun zoomIn() {
        zoomFactor *= 1.2
    }

    /**
     * Ignored; isZoomLevelChanged derives its answer from the fit factor instead.
     */
    override fun setZoomLevelChanged(value: Boolean) {}

    override fun canZoomOut(): Boolean {
        // Allowed only while halving stays at or above 0.125: at 0.25 it is true, at 0.2 it is
        // false.
        return image != null && zoomFactor / 2 >= 0.125
    }

    override fun canZoomIn(): Boolean {
        // Doubling must stay below 8: at 3.9 it is true, at 4.0 it is false because 8 is not below
        // 8.
        return image != null && zoomFactor * 2 < 8
    }

    override fun isZoomLevelChanged(): Boolean {
        if (image == null) return false
        val fitToWindowZoomFactor = computeFitZoomFactor() ?: return false
        // Exact double comparison, so any zoom other than the fit value counts as changed.
        return fitToWindowZoomFactor != zoomFactorValue
    }

    fun clear() {
        image = null
        sourceSize = null
        // Resets the zoom to 1.0 and always revalidates and repaints, even when it was already 1.0.
        zoomFactorValue = 1.0
        revalidateAndRepaint()
    }

    fun updateImage(image: Image, sourceSize: Dimension) {
        this.image = image
        this.sourceSize = sourceSize
        revalidateAndRepaint()
    }

    private fun revalidateAndRepaint() {
        revalidate()
        repaint()
    }
    /**
     * Chooses the smaller axis ratio so the whole image fits. A 500x300 base with an inset of 10
     * leaves 480x280; a 960x280 image gives min(0.5, 1.0) = 0.5.
     */
    private fun computeFitZoomFactor(): Double? {
        val imageSize = sourceSize ?: return null
        val availableWidth = baseComponent.width - 2 * getPreviewInset()
        val availableHeight = baseComponent.height - 2 * getPreviewInset()

        val widthZoomFactor = availableWidth.toDouble() / imageSize.width
        val heightZoomFactor = availableHeight.toDouble() / imageSize.height
        return minOf(widthZoomFactor, heightZoomFactor)
    }

    /**
     * Sizes are truncated toward zero, so a width of 101 at zoom 0.5 becomes 50.
     */
    private fun getScaledImageSize(): Dimension? {
        val sourceSize = sourceSize
        return if (image != null && sourceSize != null) {
            JBDimension(
                (sourceSize.width * zoomFactor).toInt(),
                (sourceSize.height * zoomFactor).toInt()
            )
        } else null
    }

    /**
     * Never smaller than baseComponent, so scrolling appears only when the scaled image plus both
     * insets exceeds it. A 600-wide image with an inset of 10 in a 500-wide base prefers 620.
     */
    override fun getPreferredSize(): Dimension {
        val scrollSize = JBDimension(baseComponent.width, baseComponent.height)
        if (image == null) return scrollSize

        val imageSize = this.getScaledImageSize()
        return if (imageSize != null) {
            JBDimension(
                max(imageSize.width + 2 * getPreviewInset(), baseComponent.width),
                max(imageSize.height + 2 * getPreviewInset(), baseComponent.height)
            )
        } else scrollSize
    }

    override fun paintComponent(gr: Graphics) {
        super.paintComponent(gr)
        if (image == null) return
        val scaledImageSize = getScaledImageSize()
        if (scaledImageSize != null) {
            // Centers within the actual panel size; this is negative if the panel is smaller than
            // the scaled image.
            val x = (width - scaledImageSize.width) / 2
            val y = (height -  scaledImageSize.height) / 2
            val g = gr as Graphics2D
            val r = Rectangle(x, y, scaledImageSize.width, scaledImageSize.height)
            drawCornerMarks(g, x, y, scaledImageSize)
            // Re-reads the mutable property rather than the checked value above.
            UIUtil.drawImage(g, image ?: return, r, this)
        }
    }

    /**
     * Each corner gets two strokes that extend outward from the image edge by the corner-line
     * length, one horizontal and one vertical, drawn with a 1.5 stroke scaled for the screen.
     */
    private fun drawCornerMarks(g: Graphics2D, x: Int, y: Int, scaledSize: Dimension) {
        g.color = IRiderTheme.getInstance().imagePreviewCornerColor
        g.stroke = BasicStroke(JBUI.scale(1.5f))

        val cornerMarkSize = IRiderTheme.getInstance().imagePreviewCornerLine

        drawHorizontalLine(g, x - cornerMarkSize, y, cornerMarkSize)
        drawHorizontalLine(g, x + scaledSize.width, y, cornerMarkSize)
        drawHorizontalLine(g, x - cornerMarkSize, y + scaledSize.height, cornerMarkSize)
        drawHorizontalLine(g, x + scaledSize.width, y + scaledSize.height, cornerMarkSize)

        drawVerticalLine(g, x, y - cornerMarkSize, cornerMarkSize)
        drawVerticalLine(g, x + scaledSize.width, y - cornerMarkSize, cornerMarkSize)
        drawVerticalLine(g, x, y + scaledSize.height, cornerMarkSize)
        drawVerticalLine(g, x + scaledSize.width, y + scaledSize.height, cornerMarkSize)
    }

    private fun drawHorizontalLine(g: Graphics, startX: Int, y: Int, length: Int) {
        g.drawLine(startX, y, startX + length, y)
    }

    private fun drawVerticalLine(g: Graphics, x: Int, startY: Int, length: Int) {
        g.drawLine(x, startY, x, startY + length)
    }
}
