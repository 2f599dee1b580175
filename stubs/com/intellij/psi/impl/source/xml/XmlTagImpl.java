// Stand-in for the host platform's XML tag element, built from a parsed element of the file's text.
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

public class XmlTagImpl extends UserDataHolderBase implements XmlTag {
  private final Element element;
  private final PsiElement parent;
  private final PsiFile file;
  private final XmlTag[] subTags;

  public XmlTagImpl(Element element, PsiElement parent, PsiFile file) {
    this.element = element;
    this.parent = parent;
    this.file = file;
    List<XmlTag> tags = new ArrayList<>();
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element) tags.add(new XmlTagImpl((Element)n, this, file));
    }
    subTags = tags.toArray(new XmlTag[0]);
  }

  public String getName() { return element.getTagName(); }
  public String getLocalName() { String n = getName(); return n.substring(n.indexOf(':') + 1); }
  public String getNamespacePrefix() { String n = getName(); int i = n.indexOf(':'); return i < 0 ? "" : n.substring(0, i); }

  /** The namespace its prefix is bound to here or in a parent tag; empty where none is. */
  public String getNamespace() {
    String attr = getNamespacePrefix().isEmpty() ? "xmlns" : "xmlns:" + getNamespacePrefix();
    for (XmlTag t = this; t != null; t = t.getParentTag()) {
      String ns = t.getAttributeValue(attr);
      if (ns != null) return ns;
    }
    return "";
  }

  public XmlTag getParentTag() { return parent instanceof XmlTag ? (XmlTag)parent : null; }
  public XmlTag[] getSubTags() { return subTags; }
  public String getAttributeValue(String qname) { return element.hasAttribute(qname) ? element.getAttribute(qname) : null; }
  public String getValueText() { return element.getTextContent(); }
  /**
   * This gives only the character content of the tag, not its markup, unlike the platform, which
   * gives the tag's full source text.
   */
  public String getText() { return element.getTextContent(); }
  /**
   * Only sub-tags are returned here, while the platform also lists attributes, text and tokens as
   * children.
   */
  public PsiElement[] getChildren() { return subTags; }
  public PsiElement getParent() { return parent; }
  public PsiFile getContainingFile() { return file; }
  public Project getProject() { return file.getProject(); }
  public Language getLanguage() { return file.getLanguage(); }

  /** The first descriptor a registered provider gives. */
  public XmlElementDescriptor getDescriptor() {
    for (XmlElementDescriptorProvider p : XmlElementDescriptorProvider.EP_NAME.getExtensions()) {
      XmlElementDescriptor d = p.getDescriptor(this);
      if (d != null) return d;
    }
    return null;
  }

  public String toString() { return "XmlTag:" + getName(); }
}
