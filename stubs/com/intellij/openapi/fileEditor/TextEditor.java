// Stand-in for the host platform's text file editor contract.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;

public interface TextEditor extends FileEditor {
  Editor getEditor();
  default boolean canNavigateTo(Navigatable navigatable) { return true; }
  default void navigateTo(Navigatable navigatable) { }

  /** What a text editor can be asked to show. */
  interface Navigatable { }
}
