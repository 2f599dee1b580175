/*
 * Light-blue call usage for native symbols that use '::' separators and may carry a module prefix
 * before a backtick. Its label is shortened in stages: drop the module, cut each qualifier to one
 * letter, keep only the last part, and finally use the base ellipsis fallback.
 */
package com.intellij.ide.profiler.ui.model

import com.intellij.ui.JBColor
import java.awt.Color
import java.awt.FontMetrics
import java.awt.geom.Rectangle2D

class NativeCallUsage(override val call: String) : AbstractRenderableCallUsage<String>() {

  override val text = call

  override fun renderText(rect: Rectangle2D, fontMetrics: FontMetrics): String {
    val availableWidth = rect.width - LEFT_MARGIN_PX * 2
    if (fontMetrics.stringWidth(text) < availableWidth) {
      return text
    }

    // Render short name without module name
    val textWithoutModule = text.substringAfter('`')
    if (fontMetrics.stringWidth(textWithoutModule) < availableWidth) {
      return textWithoutModule
    }

    val (packageParts, className) = splitName(textWithoutModule, SEPARATOR)
    if (packageParts.isNotEmpty()) {
      // Render short name like 'cppexplorer::PackageBuilder::getSearchCriteria' -> 'c::P::getSearchCriteria'
      val abbrevClass = { part: String -> part.take(1) }
      val shortName = packageParts.joinToString(separator = SEPARATOR, transform = abbrevClass) + SEPARATOR + className
      if (fontMetrics.stringWidth(shortName) < availableWidth) {
        return shortName
      }
    }

    // Render name without class
    if (fontMetrics.stringWidth(className) < availableWidth) {
      return className
    }

    return super.renderText(rect, fontMetrics)
  }

  override fun getFillColor(): JBColor {
    return JBColor(Color(146, 215, 248), Color(146, 215, 248))
  }

  companion object {
    private const val SEPARATOR = "::"
  }
}
