/*
 * Swing component that covers its whole area with a checkerboard. A tile two cells wide and high
 * is cached in pattern and repeated with a TexturePaint in paintComponent. Setting cellSize or
 * either color rebuilds the tile and schedules a repaint. Cells default to 10 pixels, scaled by
 * JBUI.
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

import javax.swing.JComponent

open class ChessBoardComponent : JComponent() {

    var cellSize: Int = JBUI.scale(10)
        set(value) {
            // An equal value returns early, so no tile is rebuilt and no repaint is requested.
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

    /**
     * Declared after the three properties because createPattern reads them while the object is
     * being initialized.
     */
    private var pattern: BufferedImage = createPattern()

    protected fun update() {
        pattern = createPattern()
        repaint()
    }

    override fun paintComponent(g: Graphics?) {
        if (g == null) return
        val g2d = g.create() as Graphics2D

        // Anchoring at 0,0 lines the tiles up with the component's top-left corner.
        g2d.paint = TexturePaint(pattern, Rectangle(0, 0, pattern.width, pattern.height))
        g2d.fillRect(0, 0, width, height)
        g2d.dispose()

        // Called after the fill, so anything the UI delegate paints lands on top of the board.
        super.paintComponent(g)
    }

    private fun createPattern(): BufferedImage {
        // Example: cellSize 10 gives a 20×20 tile, black at top-left and bottom-right and white in
        // the other two cells.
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
