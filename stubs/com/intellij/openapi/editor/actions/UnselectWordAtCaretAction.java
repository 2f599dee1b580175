// Stand-in for the host platform's unselect-word action: drops the selection.
package com.intellij.openapi.editor.actions;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;

public class UnselectWordAtCaretAction {
  public static class Handler extends EditorActionHandler {
    /**
     * The whole selection is dropped; the platform's action shrinks it back by one step.
     */
    protected void doExecute(Editor editor, Caret caret, DataContext dataContext) {
      (caret != null ? caret : editor.getCaretModel().getPrimaryCaret()).removeSelection();
    }
  }
}
