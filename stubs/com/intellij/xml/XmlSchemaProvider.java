// Stand-in for the host platform's extension that finds the XML schema file of a namespace URL.
package com.intellij.xml;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;

public abstract class XmlSchemaProvider {
  public static final ExtensionPointName<XmlSchemaProvider> EP_NAME = ExtensionPointName.create("com.intellij.xml.schemaProvider");

  public abstract XmlFile getSchema(String url, Module module, PsiFile baseFile);
}
