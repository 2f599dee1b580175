// Stand-in for the host platform's extended editor contract.
package com.intellij.openapi.editor.ex;

import javax.swing.ScrollPaneConstants;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataContext;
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
  void setOneLineMode(boolean oneLineMode);
  void setCaretEnabled(boolean enabled);
  boolean isEmbeddedIntoDialogWrapper();
  void addFocusListener(FocusChangeListener listener);
  void addFocusListener(FocusChangeListener listener, Disposable parentDisposable);
  boolean isVerticalScrollbarVisible();
  boolean isHorizontalScrollbarVisible();
  /**
   * Visible here means the horizontal bar is always shown; the host's editor shows it as needed,
   * and only its vertical bar is always shown.
   */
  default void setHorizontalScrollbarVisible(boolean visible) {
    getScrollPane().setHorizontalScrollBarPolicy(visible ? ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS : ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
  }
  default void setVerticalScrollbarVisible(boolean visible) {
    getScrollPane().setVerticalScrollBarPolicy(visible ? ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS : ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
  }
  EditorHighlighter getHighlighter();
  DataContext getDataContext();
  void setHighlighter(EditorHighlighter highlighter);
}
