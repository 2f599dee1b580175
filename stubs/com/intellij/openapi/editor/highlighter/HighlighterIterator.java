// Stand-in for the host platform's walk over an editor highlighter's tokens.
package com.intellij.openapi.editor.highlighter;

import com.intellij.psi.tree.IElementType;

public interface HighlighterIterator {
  int getStart();
  int getEnd();
  IElementType getTokenType();
  void advance();
  boolean atEnd();
}
