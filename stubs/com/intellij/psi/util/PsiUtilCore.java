// Stand-in for the host platform's element helpers.
package com.intellij.psi.util;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;

public class PsiUtilCore {
  public static VirtualFile getVirtualFile(PsiElement element) {
    if (element == null || !element.isValid()) return null;
    if (element instanceof PsiFileSystemItem) return ((PsiFileSystemItem)element).getVirtualFile();
    PsiFile file = element.getContainingFile();
    return file == null ? null : file.getVirtualFile();
  }

  public static Language getLanguageAtOffset(PsiFile file, int offset) {
    PsiElement element = file.findElementAt(offset);
    // Unlike the platform, a whitespace element here is not traced back to the language before it.
    return element != null ? element.getLanguage() : file.getLanguage();
  }

  public static PsiElement getElementAtOffset(PsiFile file, int offset) {
    PsiElement element = file.findElementAt(offset);
    return element != null ? element : file;
  }

  public static boolean isDirectory(PsiElement element) { return element instanceof PsiDirectory; }
}
