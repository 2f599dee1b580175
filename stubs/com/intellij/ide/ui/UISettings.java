// Stand-in for the host platform's appearance settings (editor tab placement).
package com.intellij.ide.ui;

import javax.swing.SwingConstants;

public class UISettings {
  public static final int TABS_NONE = 0;
  /**
   * Settings are kept only in memory here, unlike the platform's service, which saves them between
   * runs.
   */
  private static final UISettings instance = new UISettings();
  private int editorTabPlacement = SwingConstants.TOP;
  private int maxLookupWidth = 500;

  public static UISettings getInstance() { return instance; }
  public static UISettings getInstanceOrNull() { return instance; }

  public int getEditorTabPlacement() { return editorTabPlacement; }
  public void setEditorTabPlacement(int placement) { editorTabPlacement = placement; }
  public int getMaxLookupWidth() { return maxLookupWidth; }
  public void setMaxLookupWidth(int width) { maxLookupWidth = width; }
}
