// Stand-in for the host platform's scroll pane factory.
package com.intellij.ui;

import com.intellij.ui.components.JBScrollPane;

import javax.swing.*;
import java.awt.*;

public class ScrollPaneFactory {
  public static JScrollPane createScrollPane() { return new JBScrollPane(); }
  public static JScrollPane createScrollPane(Component view) { return new JBScrollPane(view); }
  public static JScrollPane createScrollPane(Component view, boolean withoutBorder) {
    JScrollPane p = new JBScrollPane(view);
    if (withoutBorder) p.setBorder(BorderFactory.createEmptyBorder());
    return p;
  }
  /**
   * Sides other than NONE keep the default border; the platform borders only those sides.
   */
  public static JScrollPane createScrollPane(Component view, int sides) { return createScrollPane(view, sides == SideBorder.NONE); }
  public static JScrollPane createScrollPane(Component view, int vsb, int hsb) { return new JBScrollPane(view, vsb, hsb); }
}
