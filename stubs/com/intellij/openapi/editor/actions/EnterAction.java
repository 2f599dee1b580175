// Stand-in for the host platform's enter action: breaks the line at the caret, keeping the line's indent.
package com.intellij.openapi.editor.actions;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.editor.actionSystem.EditorWriteActionHandler;

public class EnterAction {
  public static class Handler extends EditorWriteActionHandler {
    public Handler() { super(true); }

    public void executeWriteAction(Editor editor, Caret caret, DataContext dataContext) {
      Document document = editor.getDocument();
      int line = document.getLineNumber(editor.getCaretModel().getOffset());
      CharSequence text = document.getCharsSequence();
      int start = document.getLineStartOffset(line), i = start;
      while (i < document.getLineEndOffset(line) && (text.charAt(i) == ' ' || text.charAt(i) == '\t')) i++;
      EditorModificationUtil.typeInStringAtCaretHonorMultipleCarets(editor, "\n" + text.subSequence(start, i));
    }
  }
}
