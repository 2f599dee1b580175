// Stand-in for the host platform's per-language structure view factory (lang.psiStructureViewFactory extension).
package com.intellij.lang;

import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiFile;

public interface PsiStructureViewFactory {
  ExtensionPointName<PsiStructureViewFactory> EP_NAME = ExtensionPointName.create("com.intellij.lang.psiStructureViewFactory");

  TreeBasedStructureViewBuilder getStructureViewBuilder(PsiFile psiFile);
}
