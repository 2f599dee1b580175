// Stand-in for the host platform's hint manager: shows one hint at a time below the editor's caret, until the editor's text changes or it is no longer the selected one or released, and remembers the texts shown; a click on a question hint accepts it.
package com.intellij.codeInsight.hint;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.LightweightHint;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class HintManagerImpl extends HintManager {
  private final List<String> shown = new ArrayList<>();
  private LightweightHint current;
  private Document currentDocument;
  /** The current hint's listeners of its editor, gone with it. */
  private Disposable currentListeners;
  /** A hint goes once its editor's text changes. */
  private final DocumentListener hideOnChange = new DocumentListener() {
    @Override public void documentChanged(DocumentEvent event) { hideAllHints(); }
  };

  public void showErrorHint(Editor editor, String text) { show(editor, text); }
  public void showInformationHint(Editor editor, String text) { show(editor, text); }

  private void show(Editor editor, String text) {
    shown.add(text);
    editor.getContentComponent().setToolTipText(text);
    hideAllHints();
    JLabel label = new JLabel(text.startsWith("<html>") ? text : "<html>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</html>");
    label.setOpaque(true);
    label.setBackground(new Color(0xF7, 0xF7, 0xC8));
    label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(2, 4, 2, 4)));
    LightweightHint hint = new LightweightHint(label);
    label.addMouseListener(new MouseAdapter() {
      @Override public void mouseClicked(MouseEvent e) { if (current == hint) acceptQuestionHint(); }
    });
    Point p = editor.logicalPositionToXY(editor.getCaretModel().getLogicalPosition());
    hint.show(editor.getContentComponent(), p.x, p.y + editor.getLineHeight(), null, null);
    current = hint;
    currentDocument = editor.getDocument();
    currentDocument.addDocumentListener(hideOnChange);
    // A hint goes once its editor is no longer the selected one or is released, as the completion list does.
    currentListeners = Disposer.newDisposable();
    FileEditorManagerImpl.whenNoLongerSelected(editor.getProject(), editor, currentListeners, this::hideAllHints);
  }

  /** The hints shown since the last cleanup, oldest first. */
  public List<String> getShownHints() { return new ArrayList<>(shown); }

  /** The hint that shows now, if any. */
  public LightweightHint getCurrentHint() { return current; }

  public boolean hasShownHintsThatWillHideByOtherHint(boolean willShowTooltip) { return !shown.isEmpty(); }

  @Override public void hideAllHints() {
    super.hideAllHints();
    if (current != null) current.hide();
    if (currentDocument != null) currentDocument.removeDocumentListener(hideOnChange);
    if (currentListeners != null) Disposer.dispose(currentListeners);
    current = null;
    currentDocument = null;
    currentListeners = null;
  }

  public void cleanup() { shown.clear(); hideAllHints(); }
}
