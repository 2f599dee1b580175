// Stand-in for the host platform's element manager: one view provider per file, one directory element per folder.
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.impl.file.PsiDirectoryImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PsiManagerImpl extends PsiManagerEx {
  private final Project project;
  private final Map<VirtualFile, FileViewProvider> viewProviders = new ConcurrentHashMap<>();
  private final Map<VirtualFile, PsiDirectory> directories = new ConcurrentHashMap<>();

  public PsiManagerImpl(Project project) { this.project = project; }

  public Project getProject() { return project; }

  /** Forgets the file and directory elements made so far, so the next test builds them anew. */
  public void cleanupForNextTest() {
    viewProviders.clear();
    directories.clear();
  }

  /**
   * Every file gets a SingleRootFileViewProvider here, whatever its type or language, whereas the
   * platform picks the view provider through the file type or language.
   */
  public FileViewProvider findViewProvider(VirtualFile file) {
    if (file == null || file.isDirectory() || !file.isValid()) return null;
    return viewProviders.computeIfAbsent(file, f -> new SingleRootFileViewProvider(this, f));
  }

  public PsiFile findFile(VirtualFile file) {
    FileViewProvider vp = findViewProvider(file);
    return vp == null ? null : vp.getPsi(vp.getBaseLanguage());
  }

  public PsiDirectory findDirectory(VirtualFile file) {
    if (file == null || !file.isDirectory() || !file.isValid()) return null;
    return directories.computeIfAbsent(file, f -> new PsiDirectoryImpl(this, f));
  }

  /**
   * Only the first element's isEquivalentTo is asked here, while the platform also asks the second
   * element's isEquivalentTo.
   */
  public boolean areElementsEquivalent(PsiElement element1, PsiElement element2) {
    return element1 == element2 || (element1 != null && element1.isEquivalentTo(element2));
  }

  public boolean isDisposed() { return project.isDisposed(); }
}
