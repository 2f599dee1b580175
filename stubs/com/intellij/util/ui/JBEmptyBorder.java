// Stand-in for the host platform's scaled empty border.
package com.intellij.util.ui;

import javax.swing.border.EmptyBorder;

public class JBEmptyBorder extends EmptyBorder {
  /**
   * Offsets stay unscaled, whereas the platform's JBEmptyBorder scales them by the UI factor.
   */
  public JBEmptyBorder(int top, int left, int bottom, int right) { super(top, left, bottom, right); }
  public JBEmptyBorder(int offset) { this(offset, offset, offset, offset); }
  public JBEmptyBorder withTop(int t) { return new JBEmptyBorder(t, left, bottom, right); }
  public JBEmptyBorder withLeft(int l) { return new JBEmptyBorder(top, l, bottom, right); }
  public JBEmptyBorder withBottom(int b) { return new JBEmptyBorder(top, left, b, right); }
  public JBEmptyBorder withRight(int r) { return new JBEmptyBorder(top, left, bottom, r); }
}
