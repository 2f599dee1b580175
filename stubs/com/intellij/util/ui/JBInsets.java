// Stand-in for the host platform's scaled insets.
package com.intellij.util.ui;

import java.awt.*;

public class JBInsets extends Insets {
  /**
   * Values stay unscaled, whereas the platform's JBInsets scales them when built.
   */
  public JBInsets(int top, int left, int bottom, int right) { super(top, left, bottom, right); }
  public static JBInsets create(int top, int left) { return new JBInsets(top, left, top, left); }
  public static JBInsets create(Insets i) { return new JBInsets(i.top, i.left, i.bottom, i.right); }
  public int width() { return left + right; }
  public int height() { return top + bottom; }
  public static void addTo(Dimension d, Insets i) { if (i != null) { d.width += i.left + i.right; d.height += i.top + i.bottom; } }
  public static void removeFrom(Rectangle r, Insets i) {
    if (i != null) { r.x += i.left; r.y += i.top; r.width -= i.left + i.right; r.height -= i.top + i.bottom; }
  }
}
