// Stand-in for the host platform's syntax tree node contract.
package com.intellij.lang;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public interface ASTNode extends UserDataHolder {
  IElementType getElementType();
  String getText();
  CharSequence getChars();
  int getStartOffset();
  int getTextLength();
  TextRange getTextRange();
  ASTNode getTreeParent();
  ASTNode getFirstChildNode();
  ASTNode getTreeNext();
  ASTNode[] getChildren(com.intellij.psi.tree.TokenSet filter);
  PsiElement getPsi();
}
