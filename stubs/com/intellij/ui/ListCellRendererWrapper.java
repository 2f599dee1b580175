// Stand-in for the host platform's list cell renderer that customises the default renderer.
package com.intellij.ui;

import javax.swing.*;
import java.awt.*;

public abstract class ListCellRendererWrapper<T> implements ListCellRenderer<T> {
  private final DefaultListCellRenderer myDefault = new DefaultListCellRenderer();
  private String myText;
  private Icon icon;
  private String tooltip;
  private Color foreground, background;
  private boolean separator;
  @Override public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
    myText = null; icon = null; tooltip = null; foreground = null; background = null; separator = false;
    customize(list, value, index, selected, hasFocus);
    JLabel label = (JLabel)myDefault.getListCellRendererComponent(list, myText != null ? myText : (value == null ? "" : value.toString()), index, selected, hasFocus);
    label.setIcon(icon);
    label.setToolTipText(tooltip);
    if (foreground != null) label.setForeground(foreground);
    if (background != null) label.setBackground(background);
    return label;
  }
  public abstract void customize(JList list, T value, int index, boolean selected, boolean hasFocus);
  /**
   * The flag is never read here, so the cell is drawn as a normal row, unlike the platform
   * wrapper, which renders it as a separator.
   */
  public final void setSeparator() { separator = true; }
  public final void setIcon(Icon icon) { this.icon = icon; }
  public final void setText(String text) { myText = text; }
  public final String getText() { return myText; }
  public final void setToolTipText(String text) { tooltip = text; }
  public final String getToolTipText() { return tooltip; }
  public final void setForeground(Color fg) { foreground = fg; }
  public final void setBackground(Color bg) { background = bg; }
  public final void setFont(Font font) { myDefault.setFont(font); }
}
