// Stand-in for the host platform's border factory.
package com.intellij.ui;

import javax.swing.*;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import java.awt.*;

public class IdeBorderFactory {
  public static Border createEmptyBorder() { return BorderFactory.createEmptyBorder(); }
  public static Border createEmptyBorder(int thickness) { return BorderFactory.createEmptyBorder(thickness, thickness, thickness, thickness); }
  public static Border createEmptyBorder(int top, int left, int bottom, int right) { return BorderFactory.createEmptyBorder(top, left, bottom, right); }
  public static Border createEmptyBorder(Insets i) { return BorderFactory.createEmptyBorder(i.top, i.left, i.bottom, i.right); }
  public static Border createBorder() { return createBorder(SideBorder.ALL); }
  public static Border createBorder(int borders) { return createBorder(Color.GRAY, borders); }
  public static Border createBorder(Color color, int borders) {
    return BorderFactory.createMatteBorder((borders & SideBorder.TOP) != 0 ? 1 : 0, (borders & SideBorder.LEFT) != 0 ? 1 : 0,
                                           (borders & SideBorder.BOTTOM) != 0 ? 1 : 0, (borders & SideBorder.RIGHT) != 0 ? 1 : 0, color);
  }
  public static TitledBorder createTitledBorder(String title) { return BorderFactory.createTitledBorder(title); }
  /**
   * hasIndent and insets are ignored here, so this gives the plain Swing titled border, unlike the
   * platform, whose titled border applies the indent and insets.
   */
  public static TitledBorder createTitledBorder(String title, boolean hasIndent) { return BorderFactory.createTitledBorder(title); }
  public static TitledBorder createTitledBorder(String title, boolean hasIndent, Insets insets) { return BorderFactory.createTitledBorder(title); }
  public static class PlainSmallWithIndent {
    public static TitledBorder createTitledBorder(String title) { return BorderFactory.createTitledBorder(title); }
  }
}
