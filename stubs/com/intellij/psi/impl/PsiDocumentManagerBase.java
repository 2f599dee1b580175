// Stand-in for the host platform's document-to-element manager base: the file of a document through its virtual file.
package com.intellij.psi.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

public abstract class PsiDocumentManagerBase extends PsiDocumentManager {
  protected final Project myProject;

  protected PsiDocumentManagerBase(Project project) { myProject = project; }

  public PsiFile getPsiFile(Document document) {
    VirtualFile file = document == null ? null : FileDocumentManager.getInstance().getFile(document);
    return file == null || !file.isValid() ? null : PsiManager.getInstance(myProject).findFile(file);
  }

  public PsiFile getCachedPsiFile(Document document) { return getPsiFile(document); }

  public Document getDocument(PsiFile file) {
    VirtualFile vf = file == null ? null : file.getVirtualFile();
    return vf == null ? null : FileDocumentManager.getInstance().getDocument(vf);
  }

  public Document getCachedDocument(PsiFile file) {
    VirtualFile vf = file == null ? null : file.getVirtualFile();
    return vf == null ? null : FileDocumentManager.getInstance().getCachedDocument(vf);
  }

  // Element trees here are read from the document's text on demand, so every document is always committed.
  public void commitAllDocuments() { }

  /** Documents are committed as they change, so none waits to be dropped. */
  public void clearUncommittedDocuments() { }
  public void commitDocument(Document document) { }
  public boolean isCommitted(Document document) { return true; }
  public boolean isUncommited(Document document) { return false; }
  public boolean hasUncommitedDocuments() { return false; }
  public Document[] getUncommittedDocuments() { return new Document[0]; }
  public boolean performWhenAllCommitted(Runnable action) { action.run(); return true; }
  public void doPostponedOperationsAndUnblockDocument(Document document) { }
}
