// Stand-in for the host platform's unknown file type.
package com.intellij.openapi.fileTypes;

import javax.swing.Icon;

public class UnknownFileType implements FileType {
  public static final FileType INSTANCE = new UnknownFileType();
  private UnknownFileType() { }
  public String getName() { return "UNKNOWN"; }
  public String getDescription() { return "Unknown"; }
  public String getDefaultExtension() { return ""; }
  /**
   * Null in this stub; the platform's unknown file type has an icon.
   */
  public Icon getIcon() { return null; }
  public boolean isBinary() { return true; }
}
