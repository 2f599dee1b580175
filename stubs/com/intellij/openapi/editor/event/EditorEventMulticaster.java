// Stand-in for the host platform's editor event multicaster: listeners of every editor and document.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.Disposable;

public interface EditorEventMulticaster {
  void addDocumentListener(DocumentListener listener);
  void addDocumentListener(DocumentListener listener, Disposable parent);
  void removeDocumentListener(DocumentListener listener);
  void addCaretListener(CaretListener listener);
  void addCaretListener(CaretListener listener, Disposable parent);
  void removeCaretListener(CaretListener listener);
  void addSelectionListener(SelectionListener listener);
  void addSelectionListener(SelectionListener listener, Disposable parent);
  void removeSelectionListener(SelectionListener listener);
  void addVisibleAreaListener(VisibleAreaListener listener);
  void removeVisibleAreaListener(VisibleAreaListener listener);
}
