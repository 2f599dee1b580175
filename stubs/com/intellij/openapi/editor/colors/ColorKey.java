// Stand-in for the host platform's named colour key.
package com.intellij.openapi.editor.colors;

import java.awt.Color;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ColorKey implements Comparable<ColorKey> {
  private static final Map<String, ColorKey> registry = new ConcurrentHashMap<>();
  private final String externalName;
  private Color defaultColor;

  private ColorKey(String externalName) { this.externalName = externalName; }

  public static ColorKey find(String externalName) { return registry.computeIfAbsent(externalName, ColorKey::new); }

  public static ColorKey createColorKey(String externalName) { return find(externalName); }

  public static ColorKey createColorKey(String externalName, Color defaultColor) {
    ColorKey key = find(externalName);
    if (key.defaultColor == null) key.defaultColor = defaultColor;
    return key;
  }

  public String getExternalName() { return externalName; }
  public Color getDefaultColor() { return defaultColor; }
  public int compareTo(ColorKey o) { return externalName.compareTo(o.externalName); }
  public String toString() { return externalName; }
}
