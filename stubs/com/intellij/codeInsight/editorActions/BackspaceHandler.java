// Stand-in for the host platform's backspace handler that wraps the plain one.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.editor.actionSystem.EditorWriteActionHandler;

public class BackspaceHandler extends EditorWriteActionHandler {
  protected final EditorActionHandler myOriginalHandler;

  public BackspaceHandler(EditorActionHandler originalHandler) { super(true); myOriginalHandler = originalHandler; }

  /**
   * Only the wrapped handler runs here, while the platform also runs backspaceHandlerDelegate
   * extensions.
   */
  public void executeWriteAction(Editor editor, Caret caret, DataContext dataContext) {
    myOriginalHandler.execute(editor, caret, dataContext);
  }
}
