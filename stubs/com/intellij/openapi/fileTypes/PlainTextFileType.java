// Stand-in for the host platform's plain text file type.
package com.intellij.openapi.fileTypes;

import javax.swing.Icon;

public class PlainTextFileType extends LanguageFileType {
  public static final PlainTextFileType INSTANCE = new PlainTextFileType();
  private PlainTextFileType() { super(PlainTextLanguage.INSTANCE); }
  public String getName() { return "PLAIN_TEXT"; }
  public String getDescription() { return "Text files"; }
  public String getDefaultExtension() { return "txt"; }
  /**
   * Returns null in this stub; the platform's plain text file type has an icon.
   */
  public Icon getIcon() { return null; }
}
