/*
 * Base for Swing components that paint through one abstract draw call, handing each subclass a
 * disposable Graphics2D copy and the component's current size.
 */
package com.intellij.ide.profiler.ui

import java.awt.Dimension
import java.awt.FontMetrics
import java.awt.Graphics
import java.awt.Graphics2D

import javax.swing.JComponent

abstract class AbstractDrawGraphics2DComponent(fontMetrics: FontMetrics? = null) : JComponent() {

  /**
   * Falls back to the metrics of DEFAULT_FONT when none is passed in, and is fixed at
   * construction.
   */
  protected val defaultFontMetrics = fontMetrics ?: getFontMetrics(DEFAULT_FONT)

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    // Drawing on a copy lets subclasses change paint, font and hints without leaking them into the
    // caller's graphics; dispose releases the copy.
    val graphicsCopy = g.create() as Graphics2D
    draw(graphicsCopy, size)
    graphicsCopy.dispose()
  }

  protected abstract fun draw(g: Graphics2D, size: Dimension)
}
