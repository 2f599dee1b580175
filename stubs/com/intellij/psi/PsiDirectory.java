// Stand-in for the host platform's directory element.
package com.intellij.psi;

/**
 * Directory element; isDirectory defaults to true.
 */
public interface PsiDirectory extends PsiFileSystemItem {
  PsiDirectory[] EMPTY_ARRAY = new PsiDirectory[0];
  PsiDirectory getParentDirectory();
  PsiDirectory[] getSubdirectories();
  PsiFile[] getFiles();
  PsiFile findFile(String name);
  PsiDirectory findSubdirectory(String name);
  default boolean isDirectory() { return true; }
}
