// Stand-in for the host platform's HiDPI-aware UI sizes, borders and fonts.
package com.intellij.util.ui;

import javax.swing.*;
import java.awt.*;

/**
 * The numbers given to scale, size, insets and Borders come back unscaled, and isHiDPI, pixScale()
 * and sysScale() report an unscaled screen, whereas the platform's JBUI applies the user and
 * system scale factors.
 */
public class JBUI {
  public static float scale(float f) { return f; }
  public static int scale(int i) { return i; }
  public static <T extends Icon> T scale(T icon) { return icon; }
  public static float pixScale() { return 1f; }
  public static float pixScale(float f) { return f; }
  public static float sysScale() { return 1f; }
  public static float sysScale(java.awt.Component c) {
    java.awt.GraphicsConfiguration gc = c == null ? null : c.getGraphicsConfiguration();
    return gc == null ? sysScale() : (float)gc.getDefaultTransform().getScaleX();
  }
  public static boolean isHiDPI() { return false; }
  public static boolean isUsrHiDPI() { return false; }
  public static JBDimension size(int w, int h) { return new JBDimension(w, h); }
  public static JBDimension size(int wh) { return new JBDimension(wh, wh); }
  public static JBDimension size(Dimension d) { return new JBDimension(d.width, d.height); }
  public static JBInsets insets(int t, int l, int b, int r) { return new JBInsets(t, l, b, r); }
  public static JBInsets insets(int all) { return new JBInsets(all, all, all, all); }
  public static JBInsets insets(int tb, int lr) { return new JBInsets(tb, lr, tb, lr); }
  public static JBInsets emptyInsets() { return new JBInsets(0, 0, 0, 0); }
  public static JBInsets insetsTop(int t) { return new JBInsets(t, 0, 0, 0); }
  public static JBInsets insetsLeft(int l) { return new JBInsets(0, l, 0, 0); }
  public static JBInsets insetsBottom(int b) { return new JBInsets(0, 0, b, 0); }
  public static JBInsets insetsRight(int r) { return new JBInsets(0, 0, 0, r); }

  public static class Borders {
    public static JBEmptyBorder empty(int t, int l, int b, int r) { return new JBEmptyBorder(t, l, b, r); }
    public static JBEmptyBorder empty(int tb, int lr) { return new JBEmptyBorder(tb, lr, tb, lr); }
    public static JBEmptyBorder empty(int all) { return new JBEmptyBorder(all, all, all, all); }
    public static JBEmptyBorder empty() { return new JBEmptyBorder(0, 0, 0, 0); }
    public static JBEmptyBorder emptyTop(int o) { return new JBEmptyBorder(o, 0, 0, 0); }
    public static JBEmptyBorder emptyLeft(int o) { return new JBEmptyBorder(0, o, 0, 0); }
    public static JBEmptyBorder emptyBottom(int o) { return new JBEmptyBorder(0, 0, o, 0); }
    public static JBEmptyBorder emptyRight(int o) { return new JBEmptyBorder(0, 0, 0, o); }
    public static javax.swing.border.Border customLine(Color color, int t, int l, int b, int r) { return BorderFactory.createMatteBorder(t, l, b, r, color); }
    public static javax.swing.border.Border customLine(Color color, int thickness) { return BorderFactory.createLineBorder(color, thickness); }
    public static javax.swing.border.Border customLine(Color color) { return BorderFactory.createLineBorder(color); }
    public static javax.swing.border.Border merge(javax.swing.border.Border source, javax.swing.border.Border extra, boolean extraIsOutside) {
      if (source == null) return extra;
      return extraIsOutside ? BorderFactory.createCompoundBorder(extra, source) : BorderFactory.createCompoundBorder(source, extra);
    }
  }

  public static class Fonts {
    public static JBFont label() { return JBFont.create(UIManager.getFont("Label.font")); }
    public static JBFont label(float size) { return label().deriveFont(size); }
    public static JBFont smallFont() { return label().deriveFont(UIUtil.getFontSize(UIUtil.FontSize.SMALL)); }
    public static JBFont miniFont() { return label().deriveFont(UIUtil.getFontSize(UIUtil.FontSize.MINI)); }
    public static JBFont create(String name, int size) { return JBFont.create(new Font(name, Font.PLAIN, size)); }
  }

  public static class Panels {
    public static com.intellij.util.ui.components.BorderLayoutPanel simplePanel() { return new com.intellij.util.ui.components.BorderLayoutPanel(); }
    public static com.intellij.util.ui.components.BorderLayoutPanel simplePanel(Component comp) { return simplePanel().addToCenter(comp); }
    public static com.intellij.util.ui.components.BorderLayoutPanel simplePanel(int hgap, int vgap) { return new com.intellij.util.ui.components.BorderLayoutPanel(hgap, vgap); }
  }

  public static class CurrentTheme {
    public static class Link {
      public static Color linkColor() { return new Color(0x589DF6); }
    }
  }
}
