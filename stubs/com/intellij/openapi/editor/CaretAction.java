// Stand-in for the host platform's per-caret action.
package com.intellij.openapi.editor;

public interface CaretAction {
  void perform(Caret caret);
}
