// Stand-in for the host platform's top-to-bottom layout.
package com.intellij.openapi.ui;

import java.awt.*;

public class VerticalFlowLayout implements LayoutManager {
  public static final int TOP = 0, MIDDLE = 1, BOTTOM = 2;
  private final int myAlignment, myHGap, myVGap;
  /**
   * myFillVertically is never read here, so each component keeps its preferred height, while the
   * platform layout uses the flag to fill the height.
   */
  private final boolean myFillHorizontally, myFillVertically;
  public VerticalFlowLayout() { this(TOP, 5, 5, true, false); }
  public VerticalFlowLayout(int alignment) { this(alignment, 5, 5, true, false); }
  public VerticalFlowLayout(boolean fillHorizontally, boolean fillVertically) { this(TOP, 5, 5, fillHorizontally, fillVertically); }
  public VerticalFlowLayout(int hGap, int vGap) { this(TOP, hGap, vGap, true, false); }
  public VerticalFlowLayout(int alignment, boolean fillHorizontally, boolean fillVertically) { this(alignment, 5, 5, fillHorizontally, fillVertically); }
  public VerticalFlowLayout(int alignment, int hGap, int vGap, boolean fillHorizontally, boolean fillVertically) {
    myAlignment = alignment; myHGap = hGap; myVGap = vGap; myFillHorizontally = fillHorizontally; myFillVertically = fillVertically;
  }
  @Override public void addLayoutComponent(String name, Component comp) { }
  @Override public void removeLayoutComponent(Component comp) { }
  @Override public Dimension preferredLayoutSize(Container parent) { return size(parent, true); }
  @Override public Dimension minimumLayoutSize(Container parent) { return size(parent, false); }
  private Dimension size(Container parent, boolean preferred) {
    int w = 0, h = 0, n = 0;
    for (Component c : parent.getComponents()) {
      if (!c.isVisible()) continue;
      Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
      w = Math.max(w, d.width); h += d.height; n++;
    }
    Insets in = parent.getInsets();
    return new Dimension(w + in.left + in.right + 2 * myHGap, h + Math.max(n - 1, 0) * myVGap + in.top + in.bottom + 2 * myVGap);
  }
  @Override public void layoutContainer(Container parent) {
    Insets in = parent.getInsets();
    int width = parent.getWidth() - in.left - in.right - 2 * myHGap;
    int y = in.top + myVGap;
    int used = size(parent, true).height;
    if (myAlignment == MIDDLE) y += Math.max(0, (parent.getHeight() - used) / 2);
    else if (myAlignment == BOTTOM) y += Math.max(0, parent.getHeight() - used);
    for (Component c : parent.getComponents()) {
      if (!c.isVisible()) continue;
      Dimension d = c.getPreferredSize();
      c.setBounds(in.left + myHGap, y, myFillHorizontally ? width : Math.min(d.width, width), d.height);
      y += d.height + myVGap;
    }
  }
}
