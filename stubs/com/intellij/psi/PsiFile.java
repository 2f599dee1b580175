// Stand-in for the host platform's file element.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * File element; getParent is the containing directory and the modification stamp comes from the
 * view provider.
 */
public interface PsiFile extends PsiFileSystemItem {
  PsiFile[] EMPTY_ARRAY = new PsiFile[0];
  VirtualFile getVirtualFile();
  PsiDirectory getContainingDirectory();
  default PsiDirectory getParent() { return getContainingDirectory(); }
  default PsiFile getContainingFile() { return this; }
  default PsiFile getOriginalFile() { return this; }
  FileType getFileType();
  FileViewProvider getViewProvider();
  default long getModificationStamp() { return getViewProvider().getModificationStamp(); }
  default boolean isDirectory() { return false; }
}
