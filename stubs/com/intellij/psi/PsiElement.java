// Stand-in for the host platform's program structure element contract.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;

/**
 * Element contract whose methods mostly have defaults here: no children, siblings, text, range or
 * node, so offset and length give 0 and the containing file is sought through parents; the
 * platform leaves these to implementations.
 */
public interface PsiElement extends UserDataHolder {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  Project getProject();
  Language getLanguage();
  default PsiManager getManager() { return PsiManager.getInstance(getProject()); }
  default PsiElement[] getChildren() { return EMPTY_ARRAY; }
  PsiElement getParent();
  default PsiElement getFirstChild() { PsiElement[] c = getChildren(); return c.length == 0 ? null : c[0]; }
  default PsiElement getLastChild() { PsiElement[] c = getChildren(); return c.length == 0 ? null : c[c.length - 1]; }
  default PsiElement getNextSibling() { return null; }
  default PsiElement getPrevSibling() { return null; }
  default PsiFile getContainingFile() { PsiElement p = getParent(); return p == null ? null : p.getContainingFile(); }
  default TextRange getTextRange() { return null; }
  default int getStartOffsetInParent() { return 0; }
  default int getTextLength() { String t = getText(); return t == null ? 0 : t.length(); }
  default PsiElement findElementAt(int offset) { return null; }
  default int getTextOffset() { TextRange r = getTextRange(); return r == null ? 0 : r.getStartOffset(); }
  default String getText() { return null; }
  default char[] textToCharArray() { String t = getText(); return t == null ? new char[0] : t.toCharArray(); }
  default PsiElement getNavigationElement() { return this; }
  default PsiElement getOriginalElement() { return this; }
  default boolean textMatches(CharSequence text) { return text.toString().equals(getText()); }
  default boolean textContains(char c) { String t = getText(); return t != null && t.indexOf(c) >= 0; }
  default void accept(PsiElementVisitor visitor) { visitor.visitElement(this); }
  default void acceptChildren(PsiElementVisitor visitor) { for (PsiElement c : getChildren()) c.accept(visitor); }
  default boolean isValid() { return true; }
  default boolean isWritable() { return true; }
  default boolean isPhysical() { return true; }
  default ASTNode getNode() { return null; }
  default PsiReference getReference() { return null; }
  default boolean isEquivalentTo(PsiElement another) { return this == another; }
}
