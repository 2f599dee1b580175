// Stand-in for the host platform's line start and line end actions (and their with-selection forms): move each caret to its line's start or end.
package com.intellij.openapi.editor.actions;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;

public class LineStartEndAction {
  public static class Handler extends EditorActionHandler {
    private final boolean end, withSelection;
    public Handler(boolean end, boolean withSelection) { super(true); this.end = end; this.withSelection = withSelection; }

    /** Moves the caret; with selection, the selection runs from where it was led to the caret. */
    protected void doExecute(Editor editor, Caret caret, DataContext dataContext) {
      Document document = editor.getDocument();
      int lead = caret.getLeadSelectionOffset(), line = document.getLineNumber(caret.getOffset());
      caret.moveToOffset(end ? document.getLineEndOffset(line) : document.getLineStartOffset(line));
      if (withSelection) caret.setSelection(lead, caret.getOffset()); else caret.removeSelection();
    }
  }
}
