// Stand-in for the host platform's panel with fluent setters.
package com.intellij.ui.components;

import javax.swing.*;
import javax.swing.border.Border;
import java.awt.*;

public class JBPanel<T extends JBPanel> extends JPanel {
  public JBPanel() { super(); }
  public JBPanel(LayoutManager layout) { super(layout); }
  public JBPanel(LayoutManager layout, boolean isDoubleBuffered) { super(layout, isDoubleBuffered); }
  @SuppressWarnings("unchecked") private T self() { return (T)this; }
  public T withBorder(Border border) { setBorder(border); return self(); }
  public T withBackground(Color c) { setBackground(c); return self(); }
  public T withPreferredSize(int w, int h) { setPreferredSize(new Dimension(w, h)); return self(); }
  /**
   * Freezes the present height and leaves the width unscaled; the platform panel scales it and
   * keeps computing height.
   */
  public T withPreferredWidth(int w) { setPreferredSize(new Dimension(w, getPreferredSize().height)); return self(); }
  public T withPreferredHeight(int h) { setPreferredSize(new Dimension(getPreferredSize().width, h)); return self(); }
  public T withMinimumWidth(int w) { setMinimumSize(new Dimension(w, getMinimumSize().height)); return self(); }
  public T andTransparent() { setOpaque(false); return self(); }
  public T andOpaque() { setOpaque(true); return self(); }
}
