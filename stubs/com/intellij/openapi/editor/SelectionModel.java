// Stand-in for the host platform's selection model contract.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.event.SelectionListener;

public interface SelectionModel {
  boolean hasSelection();
  int getSelectionStart();
  int getSelectionEnd();
  String getSelectedText();
  int getLeadSelectionOffset();
  void setSelection(int startOffset, int endOffset);
  void removeSelection();
  void selectLineAtCaret();
  void selectWordAtCaret(boolean honorCamelCase);
  void addSelectionListener(SelectionListener listener);
  void removeSelectionListener(SelectionListener listener);
}
