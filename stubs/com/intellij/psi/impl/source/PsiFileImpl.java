// Stand-in for the host platform's file element backed by a syntax tree built from the file's text.
package com.intellij.psi.impl.source;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.tree.IElementType;

public abstract class PsiFileImpl extends UserDataHolderBase implements PsiFile {
  private final IElementType elementType;
  private final IElementType contentElementType;
  private final FileViewProvider viewProvider;
  private FileElement treeElement;

  protected PsiFileImpl(IElementType elementType, IElementType contentElementType, FileViewProvider provider) {
    this.elementType = elementType;
    this.contentElementType = contentElementType;
    this.viewProvider = provider;
  }

  /**
   * This stub's tree root is one node that holds the whole text and has no children, whereas the
   * platform parses the text into a full syntax tree.
   */
  protected FileElement createFileElement(CharSequence docText) { return new FileElement(contentElementType, docText); }

  /** The tree of the file's current text, built again when the text changed. */
  public synchronized FileElement getTreeElement() {
    CharSequence text = viewProvider.getContents();
    // Here the tree is rebuilt whenever the text differs from the last tree's text, checked on
    // each call, whereas the platform rebuilds it when the document is committed.
    if (treeElement == null || !treeElement.getChars().toString().contentEquals(text)) treeElement = createFileElement(text);
    return treeElement;
  }

  public ASTNode getNode() { return getTreeElement(); }
  public IElementType getElementType() { return elementType; }
  public Project getProject() { return viewProvider.getManager().getProject(); }
  public PsiManager getManager() { return viewProvider.getManager(); }
  public Language getLanguage() { return elementType.getLanguage(); }
  public String getName() { return getVirtualFile().getName(); }
  public VirtualFile getVirtualFile() { return viewProvider.getVirtualFile(); }
  public PsiDirectory getContainingDirectory() { VirtualFile p = getVirtualFile().getParent(); return p == null ? null : getManager().findDirectory(p); }
  public FileViewProvider getViewProvider() { return viewProvider; }
  public String getText() { return viewProvider.getContents().toString(); }
  public TextRange getTextRange() { return new TextRange(0, viewProvider.getContents().length()); }
  public void accept(PsiElementVisitor visitor) { visitor.visitFile(this); }
  public String toString() { return "PsiFile:" + getName(); }
}
