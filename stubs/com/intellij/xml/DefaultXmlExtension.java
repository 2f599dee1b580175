// Stand-in for the host platform's XML behaviour for files no other extension serves.
package com.intellij.xml;

import com.intellij.psi.PsiFile;

public class DefaultXmlExtension extends XmlExtension {
  @Override public boolean isAvailable(PsiFile file) { return true; }
}
