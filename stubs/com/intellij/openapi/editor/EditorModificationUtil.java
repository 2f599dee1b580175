// Stand-in for the host platform's editor text-modification helpers.
package com.intellij.openapi.editor;

import com.intellij.util.Producer;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public class EditorModificationUtil {
  public static void deleteSelectedText(Editor editor) {
    SelectionModel selection = editor.getSelectionModel();
    if (!selection.hasSelection()) return;
    int start = selection.getSelectionStart(), end = selection.getSelectionEnd();
    selection.removeSelection();
    editor.getDocument().deleteString(start, end);
    editor.getCaretModel().moveToOffset(start);
  }

  /** Replaces each caret's selection with the text and puts the caret after it. */
  public static void typeInStringAtCaretHonorMultipleCarets(Editor editor, String s) {
    editor.getCaretModel().runForEachCaret(caret -> {
      int start = caret.hasSelection() ? caret.getSelectionStart() : caret.getOffset();
      int end = caret.hasSelection() ? caret.getSelectionEnd() : caret.getOffset();
      caret.removeSelection();
      editor.getDocument().replaceString(start, end, s);
      caret.moveToOffset(start + s.length());
    });
  }

  public static int insertStringAtCaret(Editor editor, String s) {
    int offset = editor.getCaretModel().getOffset();
    editor.getDocument().insertString(offset, s);
    editor.getCaretModel().moveToOffset(offset + s.length());
    return offset + s.length();
  }

  /** Columns between the line end and the caret when the caret stands in virtual space past it. */
  public static int calcAfterLineEnd(Editor editor) {
    Document document = editor.getDocument();
    CaretModel caretModel = editor.getCaretModel();
    LogicalPosition pos = caretModel.getLogicalPosition();
    if (pos.line >= document.getLineCount()) return 0;
    int lineLength = document.getLineEndOffset(pos.line) - document.getLineStartOffset(pos.line);
    return Math.max(0, pos.column - lineLength);
  }

  /** The producer's contents, or the system clipboard's when there is no producer. */
  public static Transferable getContentsToPasteToEditor(Producer<Transferable> producer) {
    try {
      return producer != null ? producer.produce() : Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
    }
    catch (RuntimeException e) {
      return null;
    }
  }

  public static String getText(Transferable content) {
    try {
      return content == null || !content.isDataFlavorSupported(DataFlavor.stringFlavor) ? null : (String)content.getTransferData(DataFlavor.stringFlavor);
    }
    catch (Exception e) {
      return null;
    }
  }
}
