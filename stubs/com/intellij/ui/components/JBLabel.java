// Stand-in for the host platform's label.
package com.intellij.ui.components;

import com.intellij.util.ui.UIUtil;

import javax.swing.*;
import java.awt.*;

public class JBLabel extends JLabel {
  public JBLabel() { super(); }
  public JBLabel(String text) { super(text); }
  public JBLabel(String text, int horizontalAlignment) { super(text, horizontalAlignment); }
  public JBLabel(Icon image) { super(image); }
  public JBLabel(String text, Icon icon, int horizontalAlignment) { super(text, icon, horizontalAlignment); }
  public JBLabel(String text, UIUtil.FontSize size) { super(text); setFontSize(size); }
  public JBLabel setCopyable(boolean copyable) { return this; }
  public JBLabel setAllowAutoWrapping(boolean allow) { return this; }
  /**
   * The argument is ignored and every call sets the inactive text colour; the platform label picks
   * the colour from the value passed.
   */
  public void setFontColor(Object fontColor) { setForeground(UIUtil.getInactiveTextColor()); }
  public void setComponentStyle(Object style) { }
  public JBLabel withFont(Font font) { setFont(font); return this; }
  public JBLabel withBorder(javax.swing.border.Border border) { setBorder(border); return this; }
  private void setFontSize(UIUtil.FontSize size) { setFont(getFont().deriveFont(UIUtil.getFontSize(size))); }
}
