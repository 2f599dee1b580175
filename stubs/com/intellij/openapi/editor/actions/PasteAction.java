// Stand-in for the host platform's paste action: inserts the clipboard text at the caret.
package com.intellij.openapi.editor.actions;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.editor.actionSystem.EditorTextInsertHandler;
import com.intellij.openapi.editor.actionSystem.EditorWriteActionHandler;
import com.intellij.util.Producer;

import java.awt.datatransfer.Transferable;

public class PasteAction {
  public static final DataKey<Producer<Transferable>> TRANSFERABLE_PROVIDER = DataKey.create("PasteTransferableProvider");

  public static class Handler extends EditorWriteActionHandler implements EditorTextInsertHandler {
    public void executeWriteAction(Editor editor, Caret caret, DataContext dataContext) { execute(editor, dataContext, null); }

    public void execute(Editor editor, DataContext dataContext, Producer<Transferable> producer) {
      if (producer == null && dataContext != null) producer = TRANSFERABLE_PROVIDER.getData(dataContext);
      String text = EditorModificationUtil.getText(EditorModificationUtil.getContentsToPasteToEditor(producer));
      if (text != null) EditorModificationUtil.typeInStringAtCaretHonorMultipleCarets(editor, text);
    }
  }
}
