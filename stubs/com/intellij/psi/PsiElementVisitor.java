// Stand-in for the host platform's element visitor.
package com.intellij.psi;

/**
 * Visitor whose file and directory visits fall through to visitElement, which does nothing.
 */
public abstract class PsiElementVisitor {
  public static final PsiElementVisitor EMPTY_VISITOR = new PsiElementVisitor() { };
  public void visitElement(PsiElement element) { }
  public void visitFile(PsiFile file) { visitElement(file); }
  public void visitDirectory(PsiDirectory dir) { visitElement(dir); }
}
