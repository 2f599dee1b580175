// Stand-in for the host platform's caret contract.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.UserDataHolder;

public interface Caret extends UserDataHolder {
  Editor getEditor();
  CaretModel getCaretModel();
  int getOffset();
  LogicalPosition getLogicalPosition();
  VisualPosition getVisualPosition();
  void moveToOffset(int offset);
  void moveToOffset(int offset, boolean locateBeforeSoftWrap);
  void moveToLogicalPosition(LogicalPosition pos);
  void moveToVisualPosition(VisualPosition pos);
  void moveCaretRelatively(int columnShift, int lineShift, boolean withSelection, boolean scrollToCaret);
  boolean isValid();
  boolean hasSelection();
  int getSelectionStart();
  int getSelectionEnd();
  String getSelectedText();
  VisualPosition getSelectionStartPosition();
  VisualPosition getSelectionEndPosition();
  int getLeadSelectionOffset();
  VisualPosition getLeadSelectionPosition();
  void setSelection(int startOffset, int endOffset);
  void setSelection(VisualPosition startPosition, int startOffset, VisualPosition endPosition, int endOffset);
  void removeSelection();
  void selectLineAtCaret();
  void selectWordAtCaret(boolean honorCamelCase);
}
