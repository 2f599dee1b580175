// Stand-in for the host platform's colour and font settings: the known editor schemes and the one selected for editing.
package com.intellij.application.options.colors;

import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;

public class ColorAndFontOptions {
  private EditorColorsScheme selected;

  /** Starts again from the scheme in use. */
  public void reset() { selected = EditorColorsManager.getInstance().getGlobalScheme(); }

  public EditorColorsScheme getSelectedScheme() { return selected; }

  public void selectScheme(String name) {
    EditorColorsScheme scheme = EditorColorsManager.getInstance().getScheme(name);
    if (scheme != null) selected = scheme;
  }
}
