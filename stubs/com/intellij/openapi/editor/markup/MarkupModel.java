// Stand-in for the host platform's markup model contract.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.UserDataHolder;

public interface MarkupModel extends UserDataHolder {
  Document getDocument();
  RangeHighlighter addRangeHighlighter(int startOffset, int endOffset, int layer, TextAttributes textAttributes, HighlighterTargetArea targetArea);
  RangeHighlighter addLineHighlighter(int line, int layer, TextAttributes textAttributes);
  void removeHighlighter(RangeHighlighter highlighter);
  void removeAllHighlighters();
  RangeHighlighter[] getAllHighlighters();
}
