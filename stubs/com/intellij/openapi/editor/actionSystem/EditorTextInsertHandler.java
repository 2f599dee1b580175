// Stand-in for the host platform's handler that inserts text (paste) into an editor.
package com.intellij.openapi.editor.actionSystem;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.util.Producer;

import java.awt.datatransfer.Transferable;

public interface EditorTextInsertHandler {
  void execute(Editor editor, DataContext dataContext, Producer<Transferable> producer);
}
