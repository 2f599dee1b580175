// Stand-in for the host platform's description of an XML element: its name and the descriptors of tags allowed inside it.
package com.intellij.xml;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;

public interface XmlElementDescriptor {
  String getName();
  PsiElement getDeclaration();
  XmlElementDescriptor getElementDescriptor(XmlTag childTag, XmlTag contextTag);
}
