// Stand-in for the host platform's typing action plan (text and caret after the typed character).
package com.intellij.openapi.editor.actionSystem;

public interface ActionPlan {
  CharSequence getText();
  void replace(int startOffset, int endOffset, String text);
  int getCaretOffset();
  void setCaretOffset(int offset);
}
