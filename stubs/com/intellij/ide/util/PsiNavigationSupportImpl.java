// Stand-in for the host platform's default navigation: a directory is selected in the project view.
package com.intellij.ide.util;

import com.intellij.ide.projectView.ProjectView;
import com.intellij.psi.PsiDirectory;

public class PsiNavigationSupportImpl extends PsiNavigationSupport {
  @Override
  public void navigateToDirectory(PsiDirectory psiDirectory, boolean requestFocus) {
    if (psiDirectory == null) return;
    ProjectView.getInstance(psiDirectory.getProject()).select(psiDirectory, psiDirectory.getVirtualFile(), requestFocus);
  }
}
