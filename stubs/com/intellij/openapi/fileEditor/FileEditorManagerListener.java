// Stand-in for the host platform's file editor manager listener.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.Topic;
import java.util.EventListener;

public interface FileEditorManagerListener extends EventListener {
  Topic<FileEditorManagerListener> FILE_EDITOR_MANAGER = new Topic<>("file editor events", FileEditorManagerListener.class);

  default void fileOpened(FileEditorManager source, VirtualFile file) { }
  default void fileClosed(FileEditorManager source, VirtualFile file) { }
  default void selectionChanged(FileEditorManagerEvent event) { }

  /** Told before a file is opened or closed. */
  interface Before extends EventListener {
    Topic<Before> FILE_EDITOR_MANAGER = new Topic<>("file editor before events", Before.class);

    default void beforeFileOpened(FileEditorManager source, VirtualFile file) { }
    default void beforeFileClosed(FileEditorManager source, VirtualFile file) { }
  }
}
