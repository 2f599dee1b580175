// Stand-in for the host platform's XML file type.
package com.intellij.ide.highlighter;

import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

public class XmlFileType extends LanguageFileType {
  public static final XmlFileType INSTANCE = new XmlFileType();

  private XmlFileType() { super(XMLLanguage.INSTANCE); }

  public String getName() { return "XML"; }
  public String getDescription() { return "XML files"; }
  public String getDefaultExtension() { return "xml"; }
  /**
   * The platform's XML file type has an icon, but this stub gives none.
   */
  public Icon getIcon() { return null; }
}
