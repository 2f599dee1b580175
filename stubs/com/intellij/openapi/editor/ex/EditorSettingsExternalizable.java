// Stand-in for the host platform's global editor settings.
package com.intellij.openapi.editor.ex;

/**
 * Kept only in memory; the platform's settings service persists these options.
 */
public class EditorSettingsExternalizable {
  private static final EditorSettingsExternalizable instance = new EditorSettingsExternalizable();
  private boolean virtualSpace, smartHome = true, camelWords;

  public static EditorSettingsExternalizable getInstance() { return instance; }

  public boolean isVirtualSpace() { return virtualSpace; }
  public void setVirtualSpace(boolean value) { virtualSpace = value; }
  public boolean isSmartHome() { return smartHome; }
  public void setSmartHome(boolean value) { smartHome = value; }
  public boolean isCamelWords() { return camelWords; }
  public void setCamelWords(boolean value) { camelWords = value; }
}
