// Stand-in for the host platform's file-to-document manager.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.impl.FileDocumentManagerImpl;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class FileDocumentManager {
  private static FileDocumentManager fallback;

  /**
   * When there is no application, or it has no such component, one shared FileDocumentManagerImpl
   * is made here; the platform takes it only from the application.
   */
  public static FileDocumentManager getInstance() {
    FileDocumentManager m = ApplicationManager.getApplication() == null ? null : ApplicationManager.getApplication().getComponent(FileDocumentManager.class);
    if (m != null) return m;
    synchronized (FileDocumentManager.class) {
      if (fallback == null) fallback = new FileDocumentManagerImpl();
      return fallback;
    }
  }

  public abstract Document getDocument(VirtualFile file);
  public abstract Document getCachedDocument(VirtualFile file);
  public abstract VirtualFile getFile(Document document);
  public abstract void saveAllDocuments();
  public abstract void saveDocument(Document document);
  public abstract boolean isDocumentUnsaved(Document document);
  public abstract boolean isFileModified(VirtualFile file);
  public abstract Document[] getUnsavedDocuments();
  public abstract void reloadFromDisk(Document document);
}
