// Stand-in for the host platform's syntax tree node, which is also its own program element: a type over its own text.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public abstract class TreeElement extends UserDataHolderBase implements ASTNode, PsiElement {
  private final IElementType type;
  private final CharSequence text;

  protected TreeElement(IElementType type, CharSequence text) {
    this.type = type;
    this.text = text == null ? "" : text;
  }

  public IElementType getElementType() { return type; }
  public String getText() { return text.toString(); }
  public CharSequence getChars() { return text; }
  /**
   * These nodes have no parent, children or siblings, and every offset starts at 0, unlike
   * platform nodes, which sit in a tree and give offsets within their file.
   */
  public int getStartOffset() { return 0; }
  public int getTextLength() { return text.length(); }
  public TextRange getTextRange() { return new TextRange(0, text.length()); }
  public ASTNode getTreeParent() { return null; }
  public ASTNode getFirstChildNode() { return null; }
  public ASTNode getTreeNext() { return null; }
  public ASTNode[] getChildren(TokenSet filter) { return new ASTNode[0]; }
  public PsiElement getPsi() { return this; }
  public ASTNode getNode() { return this; }
  public Language getLanguage() { return type.getLanguage(); }
  public PsiElement getParent() { return null; }
  /**
   * This gives null here, while a platform element gives the project of its file.
   */
  public Project getProject() { return null; }
  public String toString() { return getClass().getSimpleName() + "(" + type + ")"; }
}
