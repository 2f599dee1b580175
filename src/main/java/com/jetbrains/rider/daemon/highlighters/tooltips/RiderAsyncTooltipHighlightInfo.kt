/*
 * Holds a highlight whose tooltip text is fetched on demand through a calculator bound to this
 * highlight's modelId and provider. calculateTooltip delegates to the calculator. The calculator
 * calls updateData first with null and later with the fetched model. A string model becomes an
 * escaped HTML tooltip plus a plain-text description, and an HTML model becomes the tooltip as it
 * is.
 */
package com.jetbrains.rider.daemon.highlighters.tooltips

import com.intellij.codeInsight.daemon.impl.HighlightInfoType
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.util.TextRange
import com.jetbrains.rider.daemon.util.escapeNewLines
import com.jetbrains.rider.daemon.util.escapeString
import com.jetbrains.rider.daemon.util.wrapInHtml
import com.jetbrains.rider.model.HtmlStringTooltipModel
import com.jetbrains.rider.model.StringTooltipModel
import com.jetbrains.rider.model.TooltipModel

class RiderAsyncTooltipHighlightInfo(
  forcedTextAttributes: TextAttributes?,
  infoType: HighlightInfoType,
  range: TextRange,
  isAfterEOL: Boolean,
  needsUpdate: Boolean,
  val modelId: Long,
  private val tooltipProvider: RiderTooltipProvider
) : RiderLazyTooltipHighlightInfo(forcedTextAttributes, infoType, range, isAfterEOL, needsUpdate) {

  companion object {
    /**
     * Marker placed between sections of plain tooltip text; it becomes a horizontal rule in the
     * tooltip and a newline in the description.
     */
    val RIDER_TOOLTIP_SEPARATOR = "_RIDER_HORIZONTAL_LINE_TOOLTIP_SEPARATOR_"
    private val HR_TAG = "<hr size=1 noshade>"
  }

  private val tooltipCalculator = object : RiderTooltipCalculator(modelId, tooltipProvider) {
    override fun updateData(tooltipModel: TooltipModel?) {
      when (tooltipModel) {
        is StringTooltipModel -> {
          setToolTip(tooltipModel.text?.toTooltipHtml())
          // The description keeps the unescaped text, with each separator turned into a line
          // break.
          setDescription(tooltipModel.text?.replace(RIDER_TOOLTIP_SEPARATOR, "\n"))
        }
        is HtmlStringTooltipModel -> {
          setToolTip(tooltipModel.htmlText)
        }
        // The null sent before each request leaves the current tooltip unchanged, as does any
        // other model type.
        null -> {}
        else -> {}
      }
    }
  }

  override fun calculateTooltip() {
    tooltipCalculator.calculateTooltip()
  }

  // Escapes the plain text and turns separators into horizontal rules.
  private fun String.toTooltipHtml(): String {
    return this.escapeString().escapeNewLines().replace(RIDER_TOOLTIP_SEPARATOR, HR_TAG).wrapInHtml()
  }
}
