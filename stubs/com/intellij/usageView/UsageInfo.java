// Stand-in for the host platform's usage info: a PSI element that a usage points at.
package com.intellij.usageView;

import com.intellij.psi.PsiElement;

public class UsageInfo {
  private final PsiElement myElement;

  public UsageInfo(PsiElement element) { myElement = element; }

  public PsiElement getElement() { return myElement; }
}
