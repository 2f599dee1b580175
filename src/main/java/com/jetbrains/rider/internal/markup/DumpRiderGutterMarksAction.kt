/*
 * Dumps only the highlighters that the registration host classifies as gutter marks.
 */
package com.jetbrains.rider.internal.markup

import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rider.daemon.components.HighlighterRegistrationHostImpl
import com.jetbrains.rider.daemon.util.tryGetAttributeId
import com.jetbrains.rider.model.highlighterRegistration.RiderHighlighterModelKind

class DumpRiderGutterMarksAction: DumpHighlighterTreeActionBase("Dump Rider GutterMarks") {

  /**
   * Looked up on first use, not when the action is built.
   */
  val registrationHost by lazy { HighlighterRegistrationHostImpl.getInstance() }

  /**
   * A highlighter without an attribute id is left out; otherwise its kind is looked up by that id.
   * The getter builds a new lambda on every access.
   */
  override val highlighterFilter: (RangeHighlighter) -> Boolean get() = {
    val attrId = it.tryGetAttributeId
    attrId?.let {
      registrationHost.getHighlighterKind(attrId) == RiderHighlighterModelKind.GUTTER_MARK
    } ?: false
  }
}
