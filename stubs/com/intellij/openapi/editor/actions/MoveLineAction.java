// Stand-in for the host platform's move-statement actions: swaps the caret line with the one above or below.
package com.intellij.openapi.editor.actions;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorWriteActionHandler;

public class MoveLineAction {
  public static class Handler extends EditorWriteActionHandler {
    private final boolean up;
    public Handler(boolean up) { this.up = up; }

    public void executeWriteAction(Editor editor, Caret caret, DataContext dataContext) {
      Document document = editor.getDocument();
      int line = document.getLineNumber(editor.getCaretModel().getOffset());
      int other = up ? line - 1 : line + 1;
      if (other < 0 || other >= document.getLineCount()) return;
      int column = editor.getCaretModel().getOffset() - document.getLineStartOffset(line);
      int first = Math.min(line, other), second = Math.max(line, other);
      String a = document.getText().substring(document.getLineStartOffset(first), document.getLineEndOffset(first));
      String b = document.getText().substring(document.getLineStartOffset(second), document.getLineEndOffset(second));
      // Only these two whole lines are swapped, and any selection is ignored; the platform's
      // action moves the whole statement or the selected block.
      document.replaceString(document.getLineStartOffset(first), document.getLineEndOffset(second), b + "\n" + a);
      editor.getCaretModel().moveToOffset(Math.min(document.getLineStartOffset(other) + column, document.getLineEndOffset(other)));
    }
  }
}
