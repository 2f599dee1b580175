// Stand-in for the host platform's undo helpers.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.editor.Document;

public class UndoUtil {
  /** Changes of the document are not recorded for undo. */
  public static void disableUndoFor(Document document) { document.putUserData(UndoConstants.DONT_RECORD_UNDO, Boolean.TRUE); }
}
