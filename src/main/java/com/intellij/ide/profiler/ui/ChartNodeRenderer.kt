/*
 * Paints one chart node as a filled, bordered rectangle with its text drawn near the top, keeping
 * the caller's font unchanged afterwards.
 */
package com.intellij.ide.profiler.ui

import com.intellij.ide.profiler.ui.model.WithRenderableArea
import com.intellij.ide.profiler.ui.model.WithRenderableText

import java.awt.Font
import java.awt.Graphics2D
import java.awt.geom.Rectangle2D

class ChartNodeRenderer<T>(val font: Font = DEFAULT_FONT)
  where T : WithRenderableText, T : WithRenderableArea {

  private var rect: Rectangle2D.Double = Rectangle2D.Double()

  fun render(g: Graphics2D, node: T, drawingArea: Rectangle2D) {

    rect = Rectangle2D.Double(drawingArea.x, drawingArea.y, drawingArea.width, drawingArea.height)
    g.paint = node.getFillColor()
    g.fill(rect)
    g.paint = node.borderColor
    g.draw(rect)

    val fontMetrics = g.getFontMetrics(font)
    val text = node.renderText(drawingArea, fontMetrics)
    // Centers the text horizontally and then adds LEFT_MARGIN_PX; e.g. with centerX 100.7
    // (truncated to 100) and text 40 px wide, x is LEFT_MARGIN_PX + 80.
    val x = WithRenderableText.LEFT_MARGIN_PX + drawingArea.centerX.toLong() - (fontMetrics.stringWidth(text).toFloat() / 2)
    // Adding the ascent puts the baseline so the glyph tops line up with the rectangle's top edge.
    val y = (drawingArea.y + fontMetrics.ascent).toFloat()

    // The font is restored afterwards so later drawing on the shared graphics keeps its own font.
    val previousFont = g.font
    g.font = font
    g.paint = DEFAULT_FONT_COLOR
    g.drawString(text, x, y)
    g.font = previousFont
  }
}
