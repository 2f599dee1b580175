// Stand-in for the host platform's escape action: drops the selection and the secondary carets.
package com.intellij.openapi.editor.actions;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;

public class EscapeAction {
  public static class Handler extends EditorActionHandler {
    protected void doExecute(Editor editor, Caret caret, DataContext dataContext) {
      editor.getCaretModel().removeSecondaryCarets();
      editor.getSelectionModel().removeSelection();
    }

    protected boolean isEnabledForCaret(Editor editor, Caret caret, DataContext dataContext) {
      return editor.getSelectionModel().hasSelection() || editor.getCaretModel().getCaretCount() > 1;
    }
  }
}
