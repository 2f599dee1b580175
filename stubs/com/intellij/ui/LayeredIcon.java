// Stand-in for the host platform's icon painted from stacked layers.
package com.intellij.ui;

import javax.swing.*;
import java.awt.*;

public class LayeredIcon implements Icon {
  private final Icon[] icons;
  private final int[] hShifts, vShifts;
  public LayeredIcon(int layerCount) { icons = new Icon[layerCount]; hShifts = new int[layerCount]; vShifts = new int[layerCount]; }
  public LayeredIcon(Icon... icons) { this(icons.length); for (int i = 0; i < icons.length; i++) setIcon(icons[i], i); }
  public static LayeredIcon create(Icon backgroundIcon, Icon foregroundIcon) { return new LayeredIcon(backgroundIcon, foregroundIcon); }
  public void setIcon(Icon icon, int layer) { setIcon(icon, layer, 0, 0); }
  public void setIcon(Icon icon, int layer, int hShift, int vShift) { icons[layer] = icon; hShifts[layer] = hShift; vShifts[layer] = vShift; }
  public void setIcon(Icon icon, int layer, int constraint) {
    int w = getIconWidth(), h = getIconHeight();
    int iw = icon == null ? 0 : icon.getIconWidth(), ih = icon == null ? 0 : icon.getIconHeight();
    int x = 0, y = 0;
    // Only CENTER and three corners are placed here; any other constraint, such as NORTH or EAST,
    // leaves the layer at (0, 0), whereas the platform also places the sides.
    if (constraint == SwingConstants.CENTER) { x = (w - iw) / 2; y = (h - ih) / 2; }
    else if (constraint == SwingConstants.SOUTH_EAST) { x = w - iw; y = h - ih; }
    else if (constraint == SwingConstants.SOUTH_WEST) { y = h - ih; }
    else if (constraint == SwingConstants.NORTH_EAST) { x = w - iw; }
    setIcon(icon, layer, x, y);
  }
  public Icon getIcon(int layer) { return icons[layer]; }
  public Icon[] getAllLayers() { return icons; }
  @Override public void paintIcon(Component c, Graphics g, int x, int y) {
    int minX = minShift(hShifts), minY = minShift(vShifts);
    for (int i = 0; i < icons.length; i++) if (icons[i] != null) icons[i].paintIcon(c, g, x + hShifts[i] - minX, y + vShifts[i] - minY);
  }
  private int minShift(int[] shifts) { int m = 0; for (int i = 0; i < icons.length; i++) if (icons[i] != null) m = Math.min(m, shifts[i]); return m; }
  @Override public int getIconWidth() {
    int min = minShift(hShifts), max = 0;
    for (int i = 0; i < icons.length; i++) if (icons[i] != null) max = Math.max(max, hShifts[i] + icons[i].getIconWidth());
    return max - min;
  }
  @Override public int getIconHeight() {
    int min = minShift(vShifts), max = 0;
    for (int i = 0; i < icons.length; i++) if (icons[i] != null) max = Math.max(max, vShifts[i] + icons[i].getIconHeight());
    return max - min;
  }
}
