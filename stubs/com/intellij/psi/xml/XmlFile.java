// Stand-in for the host platform's XML file element: its document and root tag.
package com.intellij.psi.xml;

import com.intellij.psi.PsiFile;

public interface XmlFile extends PsiFile {
  XmlDocument getDocument();
  default XmlTag getRootTag() { XmlDocument d = getDocument(); return d == null ? null : d.getRootTag(); }
}
