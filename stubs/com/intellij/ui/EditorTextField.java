// Stand-in for the host platform's text field that edits a document in a small editor (one without a gutter in one-line mode).
package com.intellij.ui;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;

import javax.swing.*;
import java.awt.*;
import java.util.ArrayList;
import java.util.List;

public class EditorTextField extends JPanel {
  private Document myDocument;
  private final Project myProject;
  private final FileType myFileType;
  private final boolean myIsViewer;
  private boolean myOneLineMode;
  private EditorEx myEditor;
  private final List<DocumentListener> myListeners = new ArrayList<>();

  public EditorTextField() { this(""); }
  public EditorTextField(String text) { this(text, null, null); }
  public EditorTextField(String text, Project project, FileType fileType) {
    this(EditorFactory.getInstance().createDocument(text == null ? "" : text), project, fileType, false, true);
  }
  public EditorTextField(Document document, Project project, FileType fileType) { this(document, project, fileType, false, true); }
  public EditorTextField(Document document, Project project, FileType fileType, boolean isViewer, boolean oneLineMode) {
    super(new BorderLayout());
    myDocument = document;
    myProject = project;
    myFileType = fileType;
    myIsViewer = isViewer;
    myOneLineMode = oneLineMode;
    setFocusable(true);
  }

  public Document getDocument() { return myDocument; }
  public void setDocument(Document document) {
    for (DocumentListener l : myListeners) { myDocument.removeDocumentListener(l); document.addDocumentListener(l); }
    myDocument = document;
    if (myEditor != null) { releaseEditor(); initEditor(); }
  }
  public String getText() { return myDocument.getText(); }
  public void setText(String text) { myDocument.replaceString(0, myDocument.getTextLength(), text == null ? "" : text); }
  public void addDocumentListener(DocumentListener listener) { myListeners.add(listener); myDocument.addDocumentListener(listener); }
  public void removeDocumentListener(DocumentListener listener) { myListeners.remove(listener); myDocument.removeDocumentListener(listener); }
  public Project getProject() { return myProject; }
  public FileType getFileType() { return myFileType; }
  public boolean isOneLineMode() { return myOneLineMode; }
  public void setOneLineMode(boolean oneLineMode) { myOneLineMode = oneLineMode; if (myEditor != null) myEditor.setOneLineMode(oneLineMode); }
  public boolean isViewer() { return myIsViewer; }
  public Editor getEditor() { return myEditor; }
  public JComponent getFocusTarget() { return myEditor == null ? this : myEditor.getContentComponent(); }
  /**
   * Does nothing here, while the platform's field then sizes itself from a created editor before
   * it is shown.
   */
  public void ensureWillComputePreferredSize() { }
  /**
   * The placeholder is ignored here, while the platform shows it in grey while the field is empty.
   */
  public void setPlaceholder(String text) { }
  /**
   * Selects nothing here, while the platform selects the whole text of the editor.
   */
  public void selectAll() { }

  protected EditorEx createEditor() {
    Editor editor = myIsViewer ? EditorFactory.getInstance().createViewer(myDocument, myProject)
                               : EditorFactory.getInstance().createEditor(myDocument, myProject);
    return (EditorEx)editor;
  }
  private void initEditor() {
    myEditor = createEditor();
    myEditor.setOneLineMode(myOneLineMode);
    add(myEditor.getComponent(), BorderLayout.CENTER);
    myEditor.getContentComponent().setEnabled(isEnabled());
    revalidate();
  }
  private void releaseEditor() {
    remove(myEditor.getComponent());
    EditorFactory.getInstance().releaseEditor(myEditor);
    myEditor = null;
  }
  @Override public void addNotify() { if (myEditor == null) initEditor(); super.addNotify(); }
  @Override public void removeNotify() { super.removeNotify(); if (myEditor != null) releaseEditor(); }
  @Override public void setEnabled(boolean enabled) { super.setEnabled(enabled); if (myEditor != null) myEditor.getContentComponent().setEnabled(enabled); }
  @Override public Dimension getPreferredSize() {
    if (isPreferredSizeSet() || myEditor != null) return super.getPreferredSize();
    FontMetrics fm = getFontMetrics(getFont() != null ? getFont() : new Font(Font.MONOSPACED, Font.PLAIN, 12));
    return new Dimension(Math.max(100, fm.stringWidth(getText()) + 10), fm.getHeight() + 6);
  }
  // before its editor is made the field is its own focus target
  @Override public void requestFocus() { if (myEditor == null) super.requestFocus(); else getFocusTarget().requestFocus(); }
  @Override public boolean requestFocusInWindow() { return myEditor == null ? super.requestFocusInWindow() : getFocusTarget().requestFocusInWindow(); }
}
