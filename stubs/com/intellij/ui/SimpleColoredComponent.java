// Stand-in for the host platform's component painting an icon and styled text fragments.
package com.intellij.ui;

import javax.swing.*;
import java.awt.*;
import java.util.ArrayList;
import java.util.List;

public class SimpleColoredComponent extends JComponent implements ColoredTextContainer, Iterable<String> {
  private final List<String> fragments = new ArrayList<>();
  private final List<SimpleTextAttributes> attributes = new ArrayList<>();
  private final List<Object> tags = new ArrayList<>();
  private Icon icon;
  private int iconTextGap = 2;
  private Insets ipad = new Insets(1, 2, 1, 2);
  private boolean iconOnTheRight;
  private boolean transparentIconBackground;
  protected boolean mySelected;

  public SimpleColoredComponent() { setOpaque(true); }

  public final void append(String fragment) { append(fragment, SimpleTextAttributes.REGULAR_ATTRIBUTES); }
  @Override public final void append(String fragment, SimpleTextAttributes attrs) { append(fragment, attrs, null); }
  /**
   * isMainText is dropped, so getCharSequence(true) still returns every fragment, while the
   * platform returns only the main-text fragments.
   */
  public void append(String fragment, SimpleTextAttributes attrs, boolean isMainText) { append(fragment, attrs, null); }
  @Override public void append(String fragment, SimpleTextAttributes attrs, Object tag) {
    fragments.add(fragment == null ? "" : fragment);
    attributes.add(attrs == null ? SimpleTextAttributes.REGULAR_ATTRIBUTES : attrs);
    tags.add(tag);
    revalidate(); repaint();
  }
  /**
   * Empty here; the platform pads the following text so that it starts at the given offset.
   */
  public void appendTextPadding(int padding) { }
  public void clear() { fragments.clear(); attributes.clear(); tags.clear(); icon = null; revalidate(); repaint(); }
  @Override public void setIcon(Icon icon) { this.icon = icon; revalidate(); repaint(); }
  public Icon getIcon() { return icon; }
  public void setIconTextGap(int gap) { iconTextGap = gap; }
  public int getIconTextGap() { return iconTextGap; }
  public void setIpad(Insets ipad) { this.ipad = ipad; }
  public Insets getIpad() { return ipad; }
  public void setIconOnTheRight(boolean b) { iconOnTheRight = b; }
  public boolean isIconOnTheRight() { return iconOnTheRight; }
  public void setTransparentIconBackground(boolean b) { transparentIconBackground = b; }
  public void setFocusBorderAroundIcon(boolean b) { }
  public void setPaintFocusBorder(boolean b) { }
  public void setIconOpaque(boolean b) { }
  public void setFont(Font font) { super.setFont(font); }
  public String getCharSequence(boolean mainOnly) { return String.join("", fragments); }
  @Override public String toString() { return getCharSequence(false); }
  @Override public java.util.Iterator<String> iterator() { return fragments.iterator(); }
  public int getFragmentCount() { return fragments.size(); }
  public SimpleTextAttributes getAttributesAt(int index) { return attributes.get(index); }
  public Object getFragmentTag(int index) { return tags.get(index); }

  private Font fontFor(SimpleTextAttributes a) {
    Font f = getFont();
    if (f == null) f = com.intellij.util.ui.UIUtil.getLabelFont();
    return f.deriveFont(a.getFontStyle());
  }
  @Override public Dimension getPreferredSize() {
    if (isPreferredSizeSet()) return super.getPreferredSize();
    int w = ipad.left + ipad.right, h = 0;
    for (int i = 0; i < fragments.size(); i++) {
      FontMetrics fm = getFontMetrics(fontFor(attributes.get(i)));
      w += fm.stringWidth(fragments.get(i));
      h = Math.max(h, fm.getHeight());
    }
    if (h == 0) h = getFontMetrics(fontFor(SimpleTextAttributes.REGULAR_ATTRIBUTES)).getHeight();
    if (icon != null) { w += icon.getIconWidth() + iconTextGap; h = Math.max(h, icon.getIconHeight()); }
    Insets in = getInsets();
    return new Dimension(w + in.left + in.right, h + ipad.top + ipad.bottom + in.top + in.bottom);
  }
  @Override protected void paintComponent(Graphics g) {
    if (isOpaque()) { g.setColor(getBackground()); g.fillRect(0, 0, getWidth(), getHeight()); }
    Insets in = getInsets();
    int x = in.left + ipad.left;
    if (icon != null && !iconOnTheRight) { icon.paintIcon(this, g, x, (getHeight() - icon.getIconHeight()) / 2); x += icon.getIconWidth() + iconTextGap; }
    for (int i = 0; i < fragments.size(); i++) {
      SimpleTextAttributes a = attributes.get(i);
      Font f = fontFor(a);
      g.setFont(f);
      FontMetrics fm = g.getFontMetrics();
      // Only font style and foreground are applied here. Background, underline, strikeout and wave
      // styles are not painted, unlike the platform.
      g.setColor(a.getFgColor() != null ? a.getFgColor() : getForeground());
      int y = (getHeight() - fm.getHeight()) / 2 + fm.getAscent();
      g.drawString(fragments.get(i), x, y);
      x += fm.stringWidth(fragments.get(i));
    }
    if (icon != null && iconOnTheRight) icon.paintIcon(this, g, x + iconTextGap, (getHeight() - icon.getIconHeight()) / 2);
  }
}
