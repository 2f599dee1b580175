// Stand-in for the host platform's bundled color scheme extension: the resource path of a scheme file a plugin ships.
package com.intellij.openapi.editor.colors.impl;

import com.intellij.openapi.extensions.AbstractExtensionPointBean;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.util.xmlb.annotations.Attribute;

public class BundledColorSchemeEP extends AbstractExtensionPointBean {
  public static final ExtensionPointName<BundledColorSchemeEP> EP_NAME = ExtensionPointName.create("com.intellij.bundledColorScheme");

  /** The scheme file's resource path, without its ".xml". */
  @Attribute("path")
  public String path;
}
