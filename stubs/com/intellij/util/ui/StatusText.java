// Stand-in for the host platform's empty-state text of lists, trees and tables.
package com.intellij.util.ui;

import com.intellij.ui.SimpleTextAttributes;

import java.awt.*;
import java.awt.event.ActionListener;

public class StatusText {
  private final StringBuilder text = new StringBuilder();
  private Component owner;
  public StatusText() { }
  public StatusText(Component owner) { this.owner = owner; }
  public String getText() { return text.toString(); }
  public StatusText setText(String t) { text.setLength(0); if (t != null) text.append(t); repaint(); return this; }
  public StatusText clear() { return setText(""); }
  public StatusText appendText(String t) { text.append(t); repaint(); return this; }
  public StatusText appendText(String t, SimpleTextAttributes attrs) { return appendText(t); }
  public StatusText appendText(String t, SimpleTextAttributes attrs, ActionListener listener) { return appendText(t); }
  /** Whether the text is shown; subclasses decide. */
  protected boolean isStatusVisible() { return true; }
  private void repaint() { if (owner != null) owner.repaint(); }
  /** Paints the text centred on the owner when it shows no rows. */
  public void paint(Component c, Graphics g) {
    if (text.length() == 0 || !isStatusVisible()) return;
    g.setColor(UIUtil.getInactiveTextColor());
    FontMetrics fm = g.getFontMetrics();
    int x = (c.getWidth() - fm.stringWidth(text.toString())) / 2;
    g.drawString(text.toString(), Math.max(x, 0), fm.getAscent() + 10);
  }
}
