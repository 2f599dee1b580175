// Stand-in for the host platform's text editor provider: the file editor (tab) around an editor.
package com.intellij.openapi.fileEditor.impl.text;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;

/**
 * Makes a new wrapper on every call, where the host keeps one per editor; the wrapper's dispose
 * does nothing.
 */
public class TextEditorProvider {
  private static final TextEditorProvider ourInstance = new TextEditorProvider();

  public static TextEditorProvider getInstance() { return ourInstance; }

  public TextEditor getTextEditor(Editor editor) { return new EditorWrapper(editor); }

  private static class EditorWrapper extends UserDataHolderBase implements TextEditor {
    private final Editor myEditor;

    EditorWrapper(Editor editor) { myEditor = editor; }

    @Override public Editor getEditor() { return myEditor; }
    @Override public JComponent getComponent() { return myEditor.getComponent(); }
    @Override public JComponent getPreferredFocusedComponent() { return myEditor.getContentComponent(); }
    @Override public String getName() { return "Text"; }
    @Override public boolean isModified() { VirtualFile f = getFile(); return f != null && FileDocumentManager.getInstance().isFileModified(f); }
    @Override public boolean isValid() { return !myEditor.isDisposed(); }
    @Override public VirtualFile getFile() { return FileDocumentManager.getInstance().getFile(myEditor.getDocument()); }
    @Override public void dispose() { }
  }
}
