// Stand-in for the host platform's JSON file type.
package com.intellij.json;

import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

public class JsonFileType extends LanguageFileType {
  public static final JsonFileType INSTANCE = new JsonFileType();
  private JsonFileType() { super(JsonLanguage.INSTANCE); }
  public String getName() { return "JSON"; }
  public String getDescription() { return "JSON files"; }
  public String getDefaultExtension() { return "json"; }
  /**
   * Gives null in this stub, where the platform's JSON file type returns an icon.
   */
  public Icon getIcon() { return null; }
}
