// Stand-in for the host platform's tab action: inserts a tab or spaces up to the next tab stop.
package com.intellij.openapi.editor.actions;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.editor.actionSystem.EditorWriteActionHandler;

public class TabAction {
  public static class Handler extends EditorWriteActionHandler {
    public Handler() { super(true); }

    public void executeWriteAction(Editor editor, Caret caret, DataContext dataContext) {
      int tabSize = Math.max(1, editor.getSettings().getTabSize(editor.getProject()));
      if (editor.getSettings().isUseTabCharacter(editor.getProject())) {
        EditorModificationUtil.typeInStringAtCaretHonorMultipleCarets(editor, "\t");
        return;
      }
      int column = editor.getCaretModel().getLogicalPosition().column;
      EditorModificationUtil.typeInStringAtCaretHonorMultipleCarets(editor, " ".repeat(tabSize - column % tabSize));
    }
  }
}
