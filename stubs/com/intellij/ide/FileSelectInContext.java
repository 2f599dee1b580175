// Stand-in for the host platform's select-in context for a file, with the file's open editor if any.
package com.intellij.ide;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Select-in context of a file whose editor provider gives the file's first open editor, or null.
 */
public class FileSelectInContext implements SelectInContext {
  private final Project myProject;
  private final VirtualFile myFile;

  public FileSelectInContext(Project project, VirtualFile file) {
    myProject = project;
    myFile = file;
  }

  @Override public Project getProject() { return myProject; }
  @Override public VirtualFile getVirtualFile() { return myFile; }
  @Override public Object getSelectorInFile() { return null; }
  @Override public FileEditorProvider getFileEditorProvider() {
    return () -> {
      FileEditor[] editors = FileEditorManager.getInstance(myProject).getEditors(myFile);
      return editors.length == 0 ? null : editors[0];
    };
  }
}
