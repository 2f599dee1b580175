// Stand-in for the host platform's status bar widget that follows the selected editor of its project.
package com.intellij.openapi.wm.impl.status;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerEvent;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.StatusBar;
import com.intellij.openapi.wm.StatusBarWidget;

/**
 * Follows the project's selected editor: install subscribes to editor selection events on a
 * connection tied to the widget, and each selection change asks the kept status bar to update this
 * widget.
 */
public abstract class EditorBasedWidget implements StatusBarWidget, FileEditorManagerListener {
  protected final Project myProject;
  protected StatusBar myStatusBar;

  protected EditorBasedWidget(Project project) { myProject = project; }

  public Project getProject() { return myProject; }

  public void install(StatusBar statusBar) {
    myStatusBar = statusBar;
    myProject.getMessageBus().connect(this).subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, this);
  }

  protected Editor getEditor() {
    return myProject.isDisposed() ? null : FileEditorManager.getInstance(myProject).getSelectedTextEditor();
  }

  protected VirtualFile getSelectedFile() {
    if (myProject.isDisposed()) return null;
    VirtualFile[] files = FileEditorManager.getInstance(myProject).getSelectedFiles();
    return files.length == 0 ? null : files[0];
  }

  public void selectionChanged(FileEditorManagerEvent event) {
    if (myStatusBar != null) myStatusBar.updateWidget(ID());
  }

  public void dispose() {
    myStatusBar = null;
  }
}
