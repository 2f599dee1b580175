// Stand-in for the host platform's extended range highlighter contract.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.editor.markup.TextAttributes;

public interface RangeHighlighterEx extends RangeHighlighter {
  boolean isAfterEndOfLine();
  void setAfterEndOfLine(boolean value);
  boolean isVisibleIfFolded();
  void setVisibleIfFolded(boolean value);
  void setTextAttributes(TextAttributes textAttributes);
  /**
   * An identity hash, which two highlighters can share; the host's ids are unique.
   */
  default long getId() { return System.identityHashCode(this); }
  default void documentChanged(DocumentEvent e) { }
  default int getAffectedAreaStartOffset() { return getStartOffset(); }
  default int getAffectedAreaEndOffset() { return getEndOffset(); }
}
