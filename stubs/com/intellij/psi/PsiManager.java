// Stand-in for the host platform's per-project element manager.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.PsiManagerImpl;

/**
 * getInstance prefers the project's component, else makes one PsiManagerImpl per project kept in
 * its user data, not the platform's project service.
 */
public abstract class PsiManager extends UserDataHolderBase {
  private static final Key<PsiManager> FALLBACK = Key.create("PsiManager.fallback");

  public static PsiManager getInstance(Project project) {
    PsiManager m = project.getComponent(PsiManager.class);
    if (m != null) return m;
    synchronized (PsiManager.class) {
      m = project.getUserData(FALLBACK);
      if (m == null) project.putUserData(FALLBACK, m = new PsiManagerImpl(project));
      return m;
    }
  }

  public abstract Project getProject();
  public abstract PsiFile findFile(VirtualFile file);
  public abstract FileViewProvider findViewProvider(VirtualFile file);
  public abstract PsiDirectory findDirectory(VirtualFile file);
  public abstract boolean areElementsEquivalent(PsiElement element1, PsiElement element2);
  public abstract boolean isDisposed();
}
