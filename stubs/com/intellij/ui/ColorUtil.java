// Stand-in for the host platform's colour helpers.
package com.intellij.ui;

import java.awt.*;

public class ColorUtil {
  public static String toHex(Color c) { return String.format("%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue()); }
  /**
   * A three-digit string such as "abc" reads here as the colour 0x000ABC, while the platform
   * expands it to "aabbcc".
   */
  public static Color fromHex(String hex) { String h = hex.startsWith("#") ? hex.substring(1) : hex; return new Color(Integer.parseInt(h, 16)); }
  public static Color mix(Color a, Color b, double balance) {
    double w = Math.max(0, Math.min(1, balance));
    return new Color((int)(a.getRed() * (1 - w) + b.getRed() * w), (int)(a.getGreen() * (1 - w) + b.getGreen() * w), (int)(a.getBlue() * (1 - w) + b.getBlue() * w));
  }
  public static boolean isDark(Color c) { return (c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114) / 1000 < 128; }
}
