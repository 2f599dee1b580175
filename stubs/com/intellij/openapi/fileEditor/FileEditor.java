// Stand-in for the host platform's file editor (a tab) contract.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;

public interface FileEditor extends UserDataHolder, Disposable {
  JComponent getComponent();
  JComponent getPreferredFocusedComponent();
  String getName();
  default FileEditorState getState(FileEditorStateLevel level) { return FileEditorState.INSTANCE; }
  default void setState(FileEditorState state) { }
  boolean isModified();
  boolean isValid();
  default void selectNotify() { }
  default void deselectNotify() { }
  default FileEditorLocation getCurrentLocation() { return null; }
  /**
   * Always null here; the platform's default reads the editor's FILE_KEY user data.
   */
  default VirtualFile getFile() { return null; }
}
