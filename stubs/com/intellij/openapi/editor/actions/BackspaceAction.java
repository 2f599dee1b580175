// Stand-in for the host platform's backspace action: deletes the selection or the character before the caret.
package com.intellij.openapi.editor.actions;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorWriteActionHandler;

public class BackspaceAction {
  public static class Handler extends EditorWriteActionHandler {
    public Handler() { super(true); }

    public void executeWriteAction(Editor editor, Caret caret, DataContext dataContext) {
      Caret c = caret != null ? caret : editor.getCaretModel().getPrimaryCaret();
      if (c.hasSelection()) {
        int start = c.getSelectionStart(), end = c.getSelectionEnd();
        c.removeSelection();
        editor.getDocument().deleteString(start, end);
        c.moveToOffset(start);
      }
      else if (c.getOffset() > 0) {
        int offset = c.getOffset();
        editor.getDocument().deleteString(offset - 1, offset);
        c.moveToOffset(offset - 1);
      }
    }
  }
}
