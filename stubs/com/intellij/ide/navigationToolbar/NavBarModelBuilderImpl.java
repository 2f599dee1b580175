// Stand-in for the host platform's default navigation bar path builder: the element, then its parents as the extensions give them.
package com.intellij.ide.navigationToolbar;

import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;

import java.util.List;
import java.util.Set;

public class NavBarModelBuilderImpl extends NavBarModelBuilder {
  /** What the bar shows for an element: a file or folder as it is, anything else as its file. */
  protected PsiElement normalize(PsiElement element) {
    if (element == null || element instanceof com.intellij.psi.PsiFileSystemItem) return element;
    PsiElement file = element.getContainingFile();
    return file != null ? file : element;
  }

  @Override
  public void traverseToRoot(PsiElement psiElement, Set<VirtualFile> roots, List<Object> model) {
    PsiElement current = normalize(psiElement);
    while (current != null && !model.contains(current)) {
      model.add(current);
      if (roots.contains(PsiUtilCore.getVirtualFile(current))) return;
      PsiElement next = null;
      for (NavBarModelExtension extension : Extensions.getExtensions(NavBarModelExtension.EP_NAME)) {
        next = extension.getParent(current);
        if (next != null && next != current) break;
        next = null;
      }
      current = next;
    }
  }
}
