// Stand-in for the host platform's file document listener.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.EventListener;

/**
 * Lacks the platform's beforeFileContentReload and fileWithNoDocumentChanged.
 */
public interface FileDocumentManagerListener extends EventListener {
  default void beforeAllDocumentsSaving() { }
  default void beforeDocumentSaving(Document document) { }
  default void fileContentReloaded(VirtualFile file, Document document) { }
  default void fileContentLoaded(VirtualFile file, Document document) { }
}
