// Stand-in for the host platform's light test case; only its document clean-up is used.
package com.intellij.testFramework;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.impl.PsiDocumentManagerImpl;

public abstract class LightPlatformTestCase extends UsefulTestCase {
  /** Drops the documents that are still waiting to be committed to PSI. */
  public static void clearUncommittedDocuments(Project project) {
    PsiDocumentManager manager = PsiDocumentManager.getInstance(project);
    if (manager instanceof PsiDocumentManagerImpl) ((PsiDocumentManagerImpl)manager).clearUncommittedDocuments();
  }
}
