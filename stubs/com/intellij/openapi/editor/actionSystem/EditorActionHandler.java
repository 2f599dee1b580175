// Stand-in for the host platform's editor action handler: runs for the caret (or every caret) of an editor.
package com.intellij.openapi.editor.actionSystem;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;

public abstract class EditorActionHandler {
  private final boolean runForEachCaret;

  protected EditorActionHandler() { this(false); }
  protected EditorActionHandler(boolean runForEachCaret) { this.runForEachCaret = runForEachCaret; }

  protected boolean isEnabledForCaret(Editor editor, Caret caret, DataContext dataContext) { return true; }

  public final boolean isEnabled(Editor editor, Caret caret, DataContext dataContext) {
    return isEnabledForCaret(editor, caret != null ? caret : editor.getCaretModel().getPrimaryCaret(), dataContext);
  }

  public boolean isEnabled(Editor editor, DataContext dataContext) { return isEnabled(editor, null, dataContext); }

  protected void doExecute(Editor editor, Caret caret, DataContext dataContext) {
    throw new UnsupportedOperationException(getClass().getName() + " doesn't implement doExecute");
  }

  public final void execute(Editor editor, Caret contextCaret, DataContext dataContext) {
    if (contextCaret == null && runForAllCarets()) editor.getCaretModel().runForEachCaret(c -> doExecute(editor, c, dataContext));
    else doExecute(editor, contextCaret, dataContext);
  }

  public void execute(Editor editor, DataContext dataContext) { execute(editor, null, dataContext); }

  public boolean runForAllCarets() { return runForEachCaret; }
  public boolean executeInCommand(Editor editor, DataContext dataContext) { return true; }
}
