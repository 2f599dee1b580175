// Stand-in for the host platform's lexer-based editor highlighter contract.
package com.intellij.openapi.editor.highlighter;

import com.intellij.openapi.editor.Document;

public interface EditorHighlighter {
  default void setText(CharSequence text) { }
  default void setDocument(Document document) { }
}
