/*
 * Looks up the demo-text tag name for an attribute id in the lazily fetched
 * HighlighterRegistrationHostImpl; a highlighter whose tryGetAttributeId is null gets null.
 */
package com.jetbrains.rider.daemon.util

import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rider.daemon.components.HighlighterRegistrationHostImpl

object RiderDefaultHighlighterTagPrinter {
  private val registryHost by lazy { HighlighterRegistrationHostImpl.getInstance() }
   fun getTagName(attributeId: String): String? {
     return registryHost.getSettingsDemoTextTag(attributeId)
  }

  fun getTagName(rangeHighlighter: RangeHighlighter): String? {
    return rangeHighlighter.tryGetAttributeId?.let { getTagName(it) }
  }
}
