/*
 * Paints a checkerboard into any rectangle of a caller's Graphics. It works like the component
 * version but owns no component. A cached tile two cells wide and high is rebuilt whenever
 * cellSize or a color changes. No repaint happens on a change, so the caller must draw again to
 * see it.
 */
package com.jetbrains.rider.ui.components.utils

import com.intellij.util.ui.JBUI

import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.TexturePaint
import java.awt.image.BufferedImage

open class ChessBoardPainter {

    var cellSize: Int = JBUI.scale(10)
        set(value) {
            if (field == value) return
            field = value
            update()
        }

    var whiteColor: Color = Color.WHITE
        set(value) {
            if (field == value) return
            field = value
            update()
        }

    var blackColor: Color = Color.BLACK
        set(value) {
            if (field == value) return
            field = value
            update()
        }

    private var pattern: BufferedImage = createPattern()

    /**
     * Only replaces the cached tile; nothing is repainted here.
     */
    protected fun update() {
        pattern = createPattern()
    }

    fun createBackground(g: Graphics, rectangle: Rectangle) {
        // Drawing on a copy keeps the paint change out of the caller's Graphics.
        val g2d = g.create() as Graphics2D

        // Anchoring at the rectangle's corner puts a black cell at its top-left wherever it sits.
        // For example, with cellSize 10 and a rectangle at (15, 7), tiles start at 15,7 and then
        // 35,7, and so on.
        g2d.paint = TexturePaint(pattern, Rectangle(rectangle.x, rectangle.y, pattern.width, pattern.height))
        g2d.fillRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height)
        g2d.dispose()
    }

    private fun createPattern(): BufferedImage {
        val image = BufferedImage(2 * cellSize, 2 * cellSize, BufferedImage.TYPE_INT_RGB)
        val g2d = image.createGraphics()
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)

        g2d.color = blackColor
        g2d.fillRect(0, 0, cellSize, cellSize)
        g2d.fillRect(cellSize, cellSize, cellSize, cellSize)

        g2d.color = whiteColor
        g2d.fillRect(cellSize, 0, cellSize, cellSize)
        g2d.fillRect(0, cellSize, cellSize, cellSize)

        return image
    }
}
