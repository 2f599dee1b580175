/*
 * Text holder whose default rendering shows the text if it fits the rectangle minus a two-pixel
 * margin on each side, otherwise an ellipsis, otherwise nothing.
 */
package com.intellij.ide.profiler.ui.model

import java.awt.FontMetrics
import java.awt.geom.Rectangle2D

abstract class WithRenderableText {

  companion object {
    @JvmStatic
    val LEFT_MARGIN_PX = 2
  }

  abstract val text: String

  open fun renderText(rect: Rectangle2D, fontMetrics: FontMetrics): String {
    if (fontMetrics.stringWidth(text) < rect.width - LEFT_MARGIN_PX * 2) {
      return text
    }
    else if (fontMetrics.stringWidth("...") < rect.width - LEFT_MARGIN_PX * 2) {
      return "..."
    }
    else {
      return ""
    }
  }
}
