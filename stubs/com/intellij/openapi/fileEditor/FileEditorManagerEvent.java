// Stand-in for the host platform's tab selection change event.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;
import java.util.EventObject;

public class FileEditorManagerEvent extends EventObject {
  private final VirtualFile oldFile, newFile;
  private final FileEditor oldEditor, newEditor;

  public FileEditorManagerEvent(FileEditorManager source, VirtualFile oldFile, FileEditor oldEditor, VirtualFile newFile, FileEditor newEditor) {
    super(source);
    this.oldFile = oldFile; this.oldEditor = oldEditor; this.newFile = newFile; this.newEditor = newEditor;
  }

  public FileEditorManager getManager() { return (FileEditorManager)getSource(); }
  public VirtualFile getOldFile() { return oldFile; }
  public VirtualFile getNewFile() { return newFile; }
  public FileEditor getOldEditor() { return oldEditor; }
  public FileEditor getNewEditor() { return newEditor; }
}
