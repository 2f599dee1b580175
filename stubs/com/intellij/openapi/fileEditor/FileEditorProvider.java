// Stand-in for the host platform's file editor provider contract.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface FileEditorProvider {
  ExtensionPointName<FileEditorProvider> EP_FILE_EDITOR_PROVIDER = ExtensionPointName.create("com.intellij.fileEditorProvider");
  boolean accept(Project project, VirtualFile file);
  FileEditor createEditor(Project project, VirtualFile file);
  String getEditorTypeId();
  FileEditorPolicy getPolicy();
  default void disposeEditor(FileEditor editor) { com.intellij.openapi.util.Disposer.dispose(editor); }
  default FileEditorState readState(org.jdom.Element sourceElement, Project project, VirtualFile file) { return FileEditorState.INSTANCE; }
}
