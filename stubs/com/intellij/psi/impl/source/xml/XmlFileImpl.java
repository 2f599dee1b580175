// Stand-in for the host platform's XML file element: the file's text parsed into a document of tags (no root tag when it is not well-formed).
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.xml.sax.InputSource;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.StringReader;

public class XmlFileImpl extends PsiFileImpl implements XmlFile {
  private String parsedText;
  private XmlDocument document;

  public XmlFileImpl(FileViewProvider viewProvider, IElementType elementType) { super(elementType, elementType, viewProvider); }

  public FileType getFileType() { return getViewProvider().getFileType(); }

  public synchronized XmlDocument getDocument() {
    String text = getText();
    if (document == null || !text.equals(parsedText)) {
      parsedText = text;
      document = new Document(parse(text));
    }
    return document;
  }

  private XmlTag parse(String text) {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setExpandEntityReferences(false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      org.w3c.dom.Document dom = factory.newDocumentBuilder().parse(new InputSource(new StringReader(text)));
      return new XmlTagImpl(dom.getDocumentElement(), null, this);
    }
    catch (Exception e) {
      // Text that does not parse leaves the document with no root tag, whereas the platform's
      // parser still builds tags, with error elements, from malformed XML.
      return null;
    }
  }

  private class Document extends UserDataHolderBase implements XmlDocument {
    private final XmlTag root;

    Document(XmlTag root) { this.root = root; }

    public XmlTag getRootTag() { return root; }
    public Project getProject() { return XmlFileImpl.this.getProject(); }
    public Language getLanguage() { return XmlFileImpl.this.getLanguage(); }
    public PsiElement getParent() { return XmlFileImpl.this; }
    public PsiElement[] getChildren() { return root == null ? EMPTY_ARRAY : new PsiElement[]{root}; }
    public String getText() { return parsedText; }
  }
}
