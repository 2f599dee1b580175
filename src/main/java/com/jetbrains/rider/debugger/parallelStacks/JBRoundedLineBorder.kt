/*
 * Draws a rounded line border. It first fills the area between the component's bounds and the
 * rounded outline with the background colour, covering the square corners, then strokes the
 * outline in the line colour.
 */
package com.jetbrains.rider.debugger.parallelStacks

import java.awt.BasicStroke
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.RenderingHints
import java.awt.geom.Area
import java.awt.geom.Rectangle2D
import java.awt.geom.RoundRectangle2D
import javax.swing.border.Border

/** A rounded line of the given thickness; the corners outside the line are filled with the background colour. */
class JBRoundedLineBorder(private val color: Color, private val background: Color, private val arc: Float, private val thickness: Float) : Border {
  override fun paintBorder(c: Component?, g: Graphics, x: Int, y: Int, width: Int, height: Int) {
    val g2 = g.create() as Graphics2D
    try {
      // Antialiasing smooths the curved corners.
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      val half = thickness / 2
      // Inset by half the thickness so the centred stroke stays inside the bounds. With thickness
      // 1 and width 100, the shape starts at x + 0.5 and is 99 wide.
      val line = RoundRectangle2D.Float(x + half, y + half, width - thickness, height - thickness, arc, arc)
      val outside = Area(Rectangle2D.Float(x.toFloat(), y.toFloat(), width.toFloat(), height.toFloat()))
      // Leaves only the corner regions outside the rounded shape, which are filled next.
      outside.subtract(Area(line))
      g2.color = background
      g2.fill(outside)
      g2.color = color
      g2.stroke = BasicStroke(thickness)
      g2.draw(line)
    }
    finally {
      g2.dispose()
    }
  }

  /**
   * The thickness is truncated to whole pixels: 1f gives 1 and 1.5f gives 1.
   */
  override fun getBorderInsets(c: Component?): Insets = thickness.toInt().let { Insets(it, it, it, it) }

  /**
   * Not opaque, because the inside of the outline is never painted.
   */
  override fun isBorderOpaque() = false
}
