// Stand-in for the host platform's editor action handler that edits the document under write access.
package com.intellij.openapi.editor.actionSystem;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;

public abstract class EditorWriteActionHandler extends EditorActionHandler {
  protected EditorWriteActionHandler() { }
  protected EditorWriteActionHandler(boolean runForEachCaret) { super(runForEachCaret); }

  protected void doExecute(Editor editor, Caret caret, DataContext dataContext) {
    if (editor.isViewer() || !editor.getDocument().isWritable()) return;
    Runnable run = () -> executeWriteAction(editor, caret, dataContext);
    // Without an application the edit runs with no write action around it; in the platform the
    // handler always runs it inside one.
    if (ApplicationManager.getApplication() != null) ApplicationManager.getApplication().runWriteAction(run); else run.run();
  }

  public void executeWriteAction(Editor editor, Caret caret, DataContext dataContext) {
    executeWriteAction(editor, dataContext);
  }

  public void executeWriteAction(Editor editor, DataContext dataContext) {
    throw new UnsupportedOperationException(getClass().getName() + " doesn't implement executeWriteAction");
  }
}
