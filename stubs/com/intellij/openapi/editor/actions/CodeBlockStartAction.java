// Stand-in for the host platform's code-block-start action: moves the caret to the enclosing opening brace.
package com.intellij.openapi.editor.actions;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;

public class CodeBlockStartAction {
  public static class Handler extends EditorActionHandler {
    protected void doExecute(Editor editor, Caret caret, DataContext dataContext) {
      CharSequence text = editor.getDocument().getCharsSequence();
      int depth = 0;
      // Every brace character counts, including braces inside strings and comments; the platform's
      // action matches braces by the file's tokens.
      for (int i = editor.getCaretModel().getOffset() - 1; i >= 0; i--) {
        char ch = text.charAt(i);
        if (ch == '}') depth++;
        else if (ch == '{' && depth-- == 0) { editor.getCaretModel().moveToOffset(i); return; }
      }
    }
  }
}
