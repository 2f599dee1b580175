// Stand-in for the host platform's problem descriptor contract.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;

public interface ProblemDescriptor {
  PsiElement getPsiElement();
  String getDescriptionTemplate();
  QuickFix<?>[] getFixes();
}
