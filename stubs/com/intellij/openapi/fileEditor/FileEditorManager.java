// Stand-in for the host platform's per-project file editor (tab) manager.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

public abstract class FileEditorManager {
  private static final Key<FileEditorManager> FALLBACK = Key.create("FileEditorManager.fallback");

  /**
   * When the project has no registered component, one FileEditorManagerImpl is kept per project in
   * its user data; the platform takes it only from the project.
   */
  public static FileEditorManager getInstance(Project project) {
    FileEditorManager m = project.getComponent(FileEditorManager.class);
    if (m != null) return m;
    synchronized (FileEditorManager.class) {
      m = project.getUserData(FALLBACK);
      if (m == null) project.putUserData(FALLBACK, m = new FileEditorManagerImpl(project));
      return m;
    }
  }

  public abstract FileEditor[] openFile(VirtualFile file, boolean focusEditor);
  /**
   * searchForOpen is ignored here.
   */
  public FileEditor[] openFile(VirtualFile file, boolean focusEditor, boolean searchForOpen) { return openFile(file, focusEditor); }
  public abstract Editor openTextEditor(OpenFileDescriptor descriptor, boolean focusEditor);
  public abstract List<FileEditor> openEditor(OpenFileDescriptor descriptor, boolean focusEditor);
  public abstract void closeFile(VirtualFile file);
  public abstract boolean isFileOpen(VirtualFile file);
  public abstract VirtualFile[] getOpenFiles();
  public abstract VirtualFile[] getSelectedFiles();
  public abstract FileEditor[] getSelectedEditors();
  public abstract FileEditor getSelectedEditor(VirtualFile file);
  public abstract Editor getSelectedTextEditor();
  public abstract FileEditor[] getEditors(VirtualFile file);
  public abstract FileEditor[] getAllEditors(VirtualFile file);
  public abstract FileEditor[] getAllEditors();
  public abstract Project getProject();
  public void updateFilePresentation(VirtualFile file) { }
}
