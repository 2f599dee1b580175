// Stand-in for the host platform's text file editor: an editor over the file's document.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;

/**
 * Shows the file's document in a new editor with a highlighter for that file. Disposing releases
 * the editor only once, and the name is always Text.
 */
public class TextEditorImpl extends UserDataHolderBase implements TextEditor {
  private final VirtualFile file;
  private final Editor editor;
  private boolean disposed;

  public TextEditorImpl(Project project, VirtualFile file) {
    this.file = file;
    this.editor = EditorFactory.getInstance().createEditor(FileDocumentManager.getInstance().getDocument(file), project);
    com.intellij.openapi.editor.highlighter.EditorHighlighter highlighter = com.intellij.openapi.editor.highlighter.EditorHighlighterFactory.getInstance().createEditorHighlighter(project, file);
    highlighter.setDocument(editor.getDocument());
    ((com.intellij.openapi.editor.ex.EditorEx)editor).setHighlighter(highlighter);
  }

  public Editor getEditor() { return editor; }
  public VirtualFile getFile() { return file; }
  public JComponent getComponent() { return editor.getComponent(); }
  public JComponent getPreferredFocusedComponent() { return editor.getContentComponent(); }
  public String getName() { return "Text"; }
  public boolean isModified() { return FileDocumentManager.getInstance().isFileModified(file); }
  public boolean isValid() { return !disposed && file.isValid(); }

  public void navigateTo(Navigatable navigatable) {
    if (navigatable instanceof com.intellij.openapi.fileEditor.OpenFileDescriptor) ((com.intellij.openapi.fileEditor.OpenFileDescriptor)navigatable).navigateIn(editor);
  }

  public void dispose() {
    if (disposed) return;
    disposed = true;
    EditorFactory.getInstance().releaseEditor(editor);
  }

  public String toString() { return "TextEditor[" + file.getPath() + "]"; }
}
