// Stand-in for the host platform's border-layout panel with fluent adders.
package com.intellij.util.ui.components;

import com.intellij.ui.components.JBPanel;

import java.awt.*;

public class BorderLayoutPanel extends JBPanel<BorderLayoutPanel> {
  public BorderLayoutPanel() { this(0, 0); }
  public BorderLayoutPanel(int hgap, int vgap) { super(new BorderLayout(hgap, vgap)); }
  public BorderLayoutPanel addToCenter(Component c) { add(c, BorderLayout.CENTER); return this; }
  public BorderLayoutPanel addToRight(Component c) { add(c, BorderLayout.EAST); return this; }
  public BorderLayoutPanel addToLeft(Component c) { add(c, BorderLayout.WEST); return this; }
  public BorderLayoutPanel addToTop(Component c) { add(c, BorderLayout.NORTH); return this; }
  public BorderLayoutPanel addToBottom(Component c) { add(c, BorderLayout.SOUTH); return this; }
}
