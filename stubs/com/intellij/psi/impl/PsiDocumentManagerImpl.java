// Stand-in for the host platform's document-to-element manager implementation.
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;

public class PsiDocumentManagerImpl extends PsiDocumentManagerBase {
  public PsiDocumentManagerImpl(Project project) { super(project); }
}
