// Stand-in for the host platform's service that builds the navigation bar's path of items.
package com.intellij.ide.navigationToolbar;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class NavBarModelBuilder {
  public static NavBarModelBuilder getInstance() { return ServiceManager.getService(NavBarModelBuilder.class); }

  /** The bar's items from the root to [psiElement]. */
  public List<Object> createModel(PsiElement psiElement, Set<VirtualFile> roots) {
    List<Object> model = new ArrayList<>();
    traverseToRoot(psiElement, roots, model);
    java.util.Collections.reverse(model);
    return model;
  }

  public abstract void traverseToRoot(PsiElement psiElement, Set<VirtualFile> roots, List<Object> model);
}
