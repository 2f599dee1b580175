/*
 * Matches a HighlighterModel to a RangeHighlighter by equal start and end offsets, attribute id
 * and layer; an invalid highlighter never matches.
 */
package com.jetbrains.rider.daemon.util

import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rider.model.HighlighterModel

object RiderHighlighterModelAgnosticComparator {

  fun compare(model: HighlighterModel, highlighter: RangeHighlighter): Boolean{
    return model.start == highlighter.startOffset
        && model.end == highlighter.endOffset
        && (highlighter.isValid
        && model.attributeId == highlighter.tryGetAttributeId
        && model.layer == highlighter.layer)
  }

}
