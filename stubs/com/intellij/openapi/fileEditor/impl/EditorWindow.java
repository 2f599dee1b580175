// Stand-in for the host platform's editor window (a tab pane): its selected file editor and provider.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;

public class EditorWindow {
  private final FileEditorManager manager;

  public EditorWindow(FileEditorManager manager) { this.manager = manager; }

  public FileEditorManager getManager() { return manager; }

  /** The selected tab, or null when no file is open. */
  public EditorWithProviderComposite getSelectedEditor() {
    VirtualFile[] files = manager.getSelectedFiles();
    if (files.length == 0) return null;
    FileEditor editor = manager.getSelectedEditor(files[0]);
    return editor == null ? null : new EditorWithProviderComposite(files[0], editor);
  }

  /** One tab: its file and editor. */
  public static class EditorWithProviderComposite {
    private final VirtualFile file;
    private final FileEditor editor;

    public EditorWithProviderComposite(VirtualFile file, FileEditor editor) { this.file = file; this.editor = editor; }

    public VirtualFile getFile() { return file; }

    public Pair<FileEditor, FileEditorProvider> getSelectedEditorWithProvider() { return Pair.create(editor, null); }
  }
}
