// Stand-in for the host platform's console editor setup: a viewer without line numbers or caret row, folding outline as asked.
package com.intellij.execution.impl;

import com.intellij.openapi.editor.EditorSettings;
import com.intellij.openapi.editor.ex.EditorEx;

public class ConsoleViewUtil {
  public static void setupConsoleEditor(EditorEx editor, boolean foldingOutlineShown, boolean lineMarkerAreaShown) {
    EditorSettings settings = editor.getSettings();
    settings.setLineNumbersShown(false);
    settings.setFoldingOutlineShown(foldingOutlineShown);
    settings.setCaretRowShown(false);
  }
}
