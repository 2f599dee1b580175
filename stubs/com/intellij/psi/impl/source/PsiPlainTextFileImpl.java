// Stand-in for the host platform's plain file element over a document.
package com.intellij.psi.impl.source;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;

/**
 * Unlike the platform's class, which extends PsiFileImpl, this stub has no syntax tree of its own.
 */
public class PsiPlainTextFileImpl extends UserDataHolderBase implements PsiFile {
  private final FileViewProvider viewProvider;

  public PsiPlainTextFileImpl(FileViewProvider viewProvider) { this.viewProvider = viewProvider; }

  public Project getProject() { return viewProvider.getManager().getProject(); }
  public PsiManager getManager() { return viewProvider.getManager(); }
  public Language getLanguage() { return viewProvider.getBaseLanguage(); }
  public String getName() { return getVirtualFile().getName(); }
  public VirtualFile getVirtualFile() { return viewProvider.getVirtualFile(); }
  public PsiDirectory getContainingDirectory() { VirtualFile p = getVirtualFile().getParent(); return p == null ? null : getManager().findDirectory(p); }
  public FileType getFileType() { return viewProvider.getFileType(); }
  public FileViewProvider getViewProvider() { return viewProvider; }
  public String getText() { return viewProvider.getContents().toString(); }
  public TextRange getTextRange() { return new TextRange(0, viewProvider.getContents().length()); }
  public boolean isValid() { return getVirtualFile().isValid(); }
  public void accept(PsiElementVisitor visitor) { visitor.visitFile(this); }
  public String toString() { return "PsiFile:" + getName(); }
}
