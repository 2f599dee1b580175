// Stand-in for the host platform's XML document element.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;

public interface XmlDocument extends PsiElement {
  XmlTag getRootTag();
}
