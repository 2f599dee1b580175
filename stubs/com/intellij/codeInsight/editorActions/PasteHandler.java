// Stand-in for the host platform's paste handler that wraps the plain paste.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.editor.actionSystem.EditorTextInsertHandler;
import com.intellij.util.Producer;

import java.awt.datatransfer.Transferable;

public class PasteHandler extends EditorActionHandler implements EditorTextInsertHandler {
  private final EditorActionHandler myOriginalHandler;

  public PasteHandler(EditorActionHandler originalHandler) { myOriginalHandler = originalHandler; }

  protected void doExecute(Editor editor, Caret caret, DataContext dataContext) { execute(editor, dataContext, null); }

  public void execute(Editor editor, DataContext dataContext, Producer<Transferable> producer) {
    // The paste goes straight to the wrapped handler, while the platform also runs copy-paste
    // processors on the pasted text.
    if (myOriginalHandler instanceof EditorTextInsertHandler) ((EditorTextInsertHandler)myOriginalHandler).execute(editor, dataContext, producer);
    else myOriginalHandler.execute(editor, null, dataContext);
  }
}
