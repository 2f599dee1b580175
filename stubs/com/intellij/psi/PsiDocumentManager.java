// Stand-in for the host platform's document-to-element manager.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.impl.PsiDocumentManagerImpl;

/**
 * getInstance uses the project's component if any, else makes one PsiDocumentManagerImpl per
 * project, stored in its user data under a class lock so concurrent callers share it, instead of
 * the platform's project service.
 */
public abstract class PsiDocumentManager {
  private static final Key<PsiDocumentManager> FALLBACK = Key.create("PsiDocumentManager.fallback");

  public static PsiDocumentManager getInstance(Project project) {
    PsiDocumentManager m = project.getComponent(PsiDocumentManager.class);
    if (m != null) return m;
    synchronized (PsiDocumentManager.class) {
      m = project.getUserData(FALLBACK);
      if (m == null) project.putUserData(FALLBACK, m = new PsiDocumentManagerImpl(project));
      return m;
    }
  }

  public abstract PsiFile getPsiFile(Document document);
  public abstract PsiFile getCachedPsiFile(Document document);
  public abstract Document getDocument(PsiFile file);
  public abstract Document getCachedDocument(PsiFile file);
  public abstract void commitAllDocuments();
  public abstract void commitDocument(Document document);
  public abstract boolean isCommitted(Document document);
  public abstract boolean isUncommited(Document document);
  public abstract boolean hasUncommitedDocuments();
  public abstract Document[] getUncommittedDocuments();
  public abstract boolean performWhenAllCommitted(Runnable action);
  public abstract void doPostponedOperationsAndUnblockDocument(Document document);
}
