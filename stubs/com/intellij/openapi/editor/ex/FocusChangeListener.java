// Stand-in for the host platform's editor focus listener.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Editor;

public interface FocusChangeListener {
  void focusGained(Editor editor);
  default void focusLost(Editor editor) { }
}
