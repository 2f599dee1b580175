/*
 * Adds the RangeHighlighterEx interface to DummyHighlighter without supporting any of that
 * interface's own members, since each one throws UnsupportedOperationException. Only members
 * inherited from DummyHighlighter can be used.
 */
package com.jetbrains.rider.daemon.util.mock

import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.markup.TextAttributes

class DummyHighlighterEx(start: Int, end: Int, attributeId: String) : DummyHighlighter(start, end, attributeId), RangeHighlighterEx {
  /**
   * The fold-visibility flag is neither stored nor readable.
   */
  override fun setVisibleIfFolded(value: Boolean) {
    throw UnsupportedOperationException("not implemented")
  }

  override fun isVisibleIfFolded(): Boolean {
    throw UnsupportedOperationException("not implemented")
  }

  /**
   * A call here throws, so the object must not receive document change events.
   */
  override fun documentChanged(e: DocumentEvent) {
    throw UnsupportedOperationException("not implemented")
  }

  override fun isAfterEndOfLine(): Boolean {
    throw UnsupportedOperationException("not implemented")
  }

  override fun setAfterEndOfLine(value: Boolean) {
    throw UnsupportedOperationException("not implemented")
  }

  /**
   * No id exists; any read throws.
   */
  override fun getId(): Long {
    throw UnsupportedOperationException("not implemented")
  }

  /**
   * Only the plain start and end offsets are available; the affected-area bounds throw.
   */
  override fun getAffectedAreaStartOffset(): Int {
    throw UnsupportedOperationException("not implemented")
  }

  override fun getAffectedAreaEndOffset(): Int {
    throw UnsupportedOperationException("not implemented")
  }

  override fun setTextAttributes(textAttributes: TextAttributes) {
    throw UnsupportedOperationException("not implemented")
  }
}
