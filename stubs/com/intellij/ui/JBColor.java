// Stand-in for the host platform's colour with a light and a dark variant.
package com.intellij.ui;

import java.awt.*;
import java.util.function.Supplier;

public class JBColor extends Color {
  public static final JBColor RED = new JBColor(Color.red, new Color(255, 100, 100));
  public static final JBColor BLUE = new JBColor(Color.blue, new Color(0x589DF6));
  public static final JBColor GREEN = new JBColor(Color.green, new Color(98, 150, 85));
  public static final JBColor GRAY = new JBColor(Color.gray, Gray._128);
  public static final JBColor LIGHT_GRAY = new JBColor(Color.lightGray, Gray._111);
  public static final JBColor DARK_GRAY = new JBColor(Color.darkGray, Gray._50);
  public static final JBColor WHITE = new JBColor(Color.white, Gray._60);
  public static final JBColor BLACK = new JBColor(Color.black, Gray._187);
  public static final JBColor YELLOW = new JBColor(Color.yellow, new Color(138, 138, 0));
  public static final JBColor ORANGE = new JBColor(Color.orange, new Color(159, 107, 0));
  public static final JBColor MAGENTA = new JBColor(Color.magenta, new Color(151, 118, 169));
  public static final JBColor CYAN = new JBColor(Color.cyan, new Color(0, 137, 137));
  public static final JBColor PINK = new JBColor(Color.pink, new Color(0xFFAFAF));
  private static volatile boolean dark = false;
  private final Color darkColor;
  private final Supplier<? extends Color> producer;

  public JBColor(int rgb, int darkRGB) { this(new Color(rgb), new Color(darkRGB)); }
  public JBColor(Color regular, Color dark) { super(regular.getRGB(), regular.getAlpha() != 255); darkColor = dark; producer = null; }
  public JBColor(com.intellij.openapi.util.NotNullProducer<? extends Color> function) {
    super(function.produce().getRGB(), true);
    darkColor = null;
    producer = function::produce;
  }
  public static boolean isBright() { return !dark; }
  public static void setDark(boolean isDark) { dark = isDark; }
  /**
   * Reads UIManager once and returns a plain Color, so the result does not follow later theme
   * changes, unlike the platform, which returns a JBColor that looks the name up again each time
   * it is used.
   */
  public static Color namedColor(String name, Color defaultColor) { Color c = javax.swing.UIManager.getColor(name); return c != null ? c : defaultColor; }
  public static Color namedColor(String name, int defaultRgb) { return namedColor(name, new Color(defaultRgb)); }
  public static Color foreground() { return new JBColor(Color.black, Gray._187); }
  public static Color background() { return new JBColor(Color.white, Gray._60); }
  public static Color border() { return new JBColor(Gray._192, Gray._50); }
  private Color current() {
    if (producer != null) return producer.get();
    return dark && darkColor != null ? darkColor : null;
  }
  @Override public int getRGB() { Color c = current(); return c != null ? c.getRGB() : super.getRGB(); }
  @Override public int getRed() { Color c = current(); return c != null ? c.getRed() : super.getRed(); }
  @Override public int getGreen() { Color c = current(); return c != null ? c.getGreen() : super.getGreen(); }
  @Override public int getBlue() { Color c = current(); return c != null ? c.getBlue() : super.getBlue(); }
  @Override public int getAlpha() { Color c = current(); return c != null ? c.getAlpha() : super.getAlpha(); }
}
