// Stand-in for the host platform's file document manager: one document per file, read from and saved to disk, read again where its file changed or came back.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.AppTopics;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileDocumentManagerListener;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class FileDocumentManagerImpl extends FileDocumentManager {
  public static boolean ourConflictsSolverEnabled = true;
  private final Map<VirtualFile, Document> documents = new WeakHashMap<>();
  private final Map<Document, VirtualFile> files = new WeakHashMap<>();
  private final Map<Document, Long> savedStamps = new WeakHashMap<>();
  /** Each document's file as it was read or saved: its time stamp on disk and how often it had been found gone. */
  private final Map<Document, Long> diskStamps = new WeakHashMap<>();
  private final Map<Document, Integer> goneCounts = new WeakHashMap<>();

  public synchronized Document getDocument(VirtualFile file) {
    Document document = documents.get(file);
    // As the host's: a document whose file went goes with it (a file that came back at its path is read anew), and one without unsaved
    // edits whose file changed on disk is read again.
    if (document != null && file.isValid()) {
      if (file.getGoneCount() != goneCounts.get(document)) {
        files.remove(document);
        savedStamps.remove(document);
        document = null;
      }
      else if (file.getTimeStamp() != diskStamps.get(document) && !isDocumentUnsaved(document)) reloadFromDisk(document);
    }
    if (document != null) return document;
    if (file == null || file.isDirectory() || !file.isValid()) return null;
    document = new DocumentImpl(LoadTextUtil.loadText(file));
    documents.put(file, document);
    files.put(document, file);
    savedStamps.put(document, document.getModificationStamp());
    diskStamps.put(document, file.getTimeStamp());
    goneCounts.put(document, file.getGoneCount());
    // its folder watched, so that the document goes when its file is deleted, open or not
    if (file.isInLocalFileSystem()) LocalFileSystem.getInstance().watchFolderOf(file);
    Document loaded = document;
    if (ApplicationManager.getApplication() != null)
      ApplicationManager.getApplication().getMessageBus().syncPublisher(AppTopics.FILE_DOCUMENT_SYNC).fileContentLoaded(file, loaded);
    return document;
  }

  public synchronized Document getCachedDocument(VirtualFile file) { return documents.get(file); }
  public synchronized VirtualFile getFile(Document document) { return files.get(document); }

  public void saveAllDocuments() {
    if (ApplicationManager.getApplication() != null)
      ApplicationManager.getApplication().getMessageBus().syncPublisher(AppTopics.FILE_DOCUMENT_SYNC).beforeAllDocumentsSaving();
    for (Document d : getUnsavedDocuments()) saveDocument(d);
  }

  public void saveDocument(Document document) {
    VirtualFile file = getFile(document);
    if (file == null || !isDocumentUnsaved(document)) return;
    if (ApplicationManager.getApplication() != null)
      ApplicationManager.getApplication().getMessageBus().syncPublisher(AppTopics.FILE_DOCUMENT_SYNC).beforeDocumentSaving(document);
    LoadTextUtil.write(file, document.getText());
    synchronized (this) {
      savedStamps.put(document, document.getModificationStamp());
      diskStamps.put(document, file.getTimeStamp());
    }
  }

  /** As the host's, a document whose file is gone is no longer unsaved, so no save writes it back. */
  public synchronized boolean isDocumentUnsaved(Document document) {
    Long stamp = savedStamps.get(document);
    return stamp != null && stamp != document.getModificationStamp() && files.get(document).isValid();
  }

  public synchronized boolean isFileModified(VirtualFile file) {
    Document d = documents.get(file);
    return d != null && isDocumentUnsaved(d);
  }

  public synchronized Document[] getUnsavedDocuments() {
    List<Document> result = new ArrayList<>();
    for (Document d : files.keySet()) if (isDocumentUnsaved(d)) result.add(d);
    return result.toArray(new Document[0]);
  }

  public void reloadFromDisk(Document document) {
    VirtualFile file = getFile(document);
    if (file == null) return;
    document.setText(LoadTextUtil.loadText(file));
    synchronized (this) {
      savedStamps.put(document, document.getModificationStamp());
      diskStamps.put(document, file.getTimeStamp());
    }
    if (ApplicationManager.getApplication() != null)
      ApplicationManager.getApplication().getMessageBus().syncPublisher(AppTopics.FILE_DOCUMENT_SYNC).fileContentReloaded(file, document);
  }
}
