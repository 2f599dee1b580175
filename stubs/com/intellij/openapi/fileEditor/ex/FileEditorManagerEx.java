// Stand-in for the host platform's extended file editor manager.
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;

public abstract class FileEditorManagerEx extends FileEditorManager {
  public static FileEditorManagerEx getInstanceEx(Project project) { return (FileEditorManagerEx)getInstance(project); }

  public abstract void closeAllFiles();

  /** The window of the selected tab. */
  public abstract com.intellij.openapi.util.AsyncResult<com.intellij.openapi.fileEditor.impl.EditorWindow> getActiveWindow();

  /** The file of the selected tab, or null. */
  public com.intellij.openapi.vfs.VirtualFile getCurrentFile() {
    com.intellij.openapi.vfs.VirtualFile[] files = getSelectedFiles();
    return files.length == 0 ? null : files[0];
  }

  public com.intellij.openapi.fileEditor.impl.EditorWindow getCurrentWindow() { return new com.intellij.openapi.fileEditor.impl.EditorWindow(this); }
}
