// Stand-in for the host platform's per-file XML behaviour: which files it serves, allowed custom tags, namespaces and element descriptors.
package com.intellij.xml;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;

import java.util.ArrayList;
import java.util.List;

public abstract class XmlExtension {
  public static final ExtensionPointName<XmlExtension> EP_NAME = ExtensionPointName.create("com.intellij.xml.xmlExtension");

  public static XmlExtension getExtension(PsiFile file) {
    for (XmlExtension e : EP_NAME.getExtensions()) if (e.isAvailable(file)) return e;
    return new DefaultXmlExtension();
  }

  public abstract boolean isAvailable(PsiFile file);

  public boolean isCustomTagAllowed(XmlTag tag) { return false; }

  /** Prefix and namespace pairs that the root tag's xmlns attributes declare; null where there are none. */
  public String[][] getNamespacesFromDocument(XmlDocument parent, boolean declarationsExist) {
    XmlTag root = parent == null ? null : parent.getRootTag();
    if (root == null) return null;
    List<String[]> result = new ArrayList<>();
    String ns = root.getAttributeValue("xmlns");
    if (ns != null) result.add(new String[]{"", ns});
    return result.isEmpty() ? null : result.toArray(new String[0][]);
  }

  public XmlElementDescriptor getElementDescriptor(XmlTag tag, XmlTag contextTag, XmlElementDescriptor parentDescriptor) {
    return parentDescriptor.getElementDescriptor(tag, contextTag);
  }
}
