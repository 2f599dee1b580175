// Stand-in for the host platform's extended editor contract.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;

import javax.swing.JScrollPane;

public interface EditorEx extends Editor {
  MarkupModelEx getMarkupModel();
  MarkupModelEx getFilteredDocumentMarkupModel();
  EditorGutterComponentEx getGutterComponentEx();
  JScrollPane getScrollPane();
  void setColorsScheme(EditorColorsScheme scheme);
  void setViewer(boolean isViewer);
  boolean isEmbeddedIntoDialogWrapper();
  void addFocusListener(FocusChangeListener listener);
  void addFocusListener(FocusChangeListener listener, Disposable parentDisposable);
  boolean isVerticalScrollbarVisible();
  boolean isHorizontalScrollbarVisible();
  EditorHighlighter getHighlighter();
  void setHighlighter(EditorHighlighter highlighter);
}
