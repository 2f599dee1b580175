/*
 * Yellow-filled call usage for a dotted Java name that shortens its label in stages until it fits
 * the rectangle. It tries the full name, then packages cut to one letter each, then the bare class
 * name, and finally the base ellipsis fallback.
 */
package com.intellij.ide.profiler.ui.model

import com.intellij.ui.JBColor
import java.awt.Color
import java.awt.FontMetrics
import java.awt.geom.Rectangle2D

class JavaCallUsage(override val call: String) : AbstractRenderableCallUsage<String>() {

  override val text: String = call

  override fun renderText(rect: Rectangle2D, fontMetrics: FontMetrics): String {
    // The margin is taken off both sides, so a 100 px rectangle leaves 96 px, and every check
    // below uses a strict less-than.
    val availableWidth = rect.width - LEFT_MARGIN_PX * 2
    if (fontMetrics.stringWidth(text) < availableWidth) {
      return text
    }

    val (packageParts, className) = splitName(text, SEPARATOR)
    if (packageParts.isNotEmpty()) {
      // Render short name like 'com.cppexplorer.PackageBuilder' -> 'c.c.PackageBuilder'
      val abbrevPackage = { part: String -> part.take(1) }
      val shortName = packageParts.joinToString(separator = SEPARATOR, transform = abbrevPackage) + SEPARATOR + className
      if (fontMetrics.stringWidth(shortName) < availableWidth) {
        return shortName
      }
    }

    // Render name without package
    if (fontMetrics.stringWidth(className) < availableWidth) {
      return className
    }
    else {
      return super.renderText(rect, fontMetrics)
    }
  }

  override fun getFillColor(): JBColor {
    return JBColor(Color(0xF0CB35), Color(0xF0CB35))
  }

  companion object {
    private const val SEPARATOR = "."
  }
}
