// Stand-in for the host platform's service that navigates to PSI files and directories.
package com.intellij.ide.util;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.psi.PsiDirectory;

public abstract class PsiNavigationSupport {
  public static PsiNavigationSupport getInstance() { return ServiceManager.getService(PsiNavigationSupport.class); }

  public abstract void navigateToDirectory(PsiDirectory psiDirectory, boolean requestFocus);
}
