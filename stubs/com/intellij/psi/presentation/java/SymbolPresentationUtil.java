// Stand-in for the host platform's symbol presentation helpers.
package com.intellij.psi.presentation.java;

import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class SymbolPresentationUtil {
  /** Where the element lives: its file's name, or the directory's path for a file. */
  public static String getSymbolContainerText(PsiElement element) {
    if (element instanceof PsiFile) {
      PsiDirectory dir = ((PsiFile)element).getContainingDirectory();
      return dir == null ? null : dir.getVirtualFile().getPath();
    }
    PsiFile file = element.getContainingFile();
    return file == null ? null : file.getName();
  }
}
