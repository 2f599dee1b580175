// Stand-in for the host platform's select-word action: selects the word at the caret, then its line.
package com.intellij.openapi.editor.actions;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;

public class SelectWordAtCaretAction {
  public static class Handler extends EditorActionHandler {
    protected void doExecute(Editor editor, Caret caret, DataContext dataContext) {
      Caret c = caret != null ? caret : editor.getCaretModel().getPrimaryCaret();
      if (c.hasSelection()) c.selectLineAtCaret(); else c.selectWordAtCaret(false);
    }
  }
}
