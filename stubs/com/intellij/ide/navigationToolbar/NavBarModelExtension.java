// Stand-in for the host platform's navigation bar extension (text, icon, parent, children and data of bar items).
package com.intellij.ide.navigationToolbar;

import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.util.Processor;

import javax.swing.Icon;

public interface NavBarModelExtension {
  ExtensionPointName<NavBarModelExtension> EP_NAME = ExtensionPointName.create("com.intellij.navbar");

  String getPresentableText(Object object);

  default Icon getIcon(Object object) { return null; }

  default PsiElement getParent(PsiElement psiElement) { return null; }

  /** Feeds the children of [object] to the processor; false when the processor stopped. */
  default boolean processChildren(Object object, Object rootElement, Processor<Object> processor) { return true; }

  default Object getData(String dataId, DataProvider provider) { return null; }
}
