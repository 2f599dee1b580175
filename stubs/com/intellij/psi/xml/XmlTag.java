// Stand-in for the host platform's XML tag element: name, namespace, attributes, parent and child tags, and its descriptor.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;
import com.intellij.xml.XmlElementDescriptor;

public interface XmlTag extends PsiElement {
  String getName();
  String getLocalName();
  String getNamespacePrefix();
  String getNamespace();
  XmlTag getParentTag();
  XmlTag[] getSubTags();
  String getAttributeValue(String qname);
  String getValueText();
  XmlElementDescriptor getDescriptor();
}
