// Stand-in for the host platform's icon helpers.
package com.intellij.util;

import javax.swing.*;
import java.awt.*;
import java.awt.image.BufferedImage;

public class IconUtil {
  /** The icon painted into a new image of its size. */
  public static Image toImage(Icon icon) {
    if (icon instanceof ImageIcon) return ((ImageIcon)icon).getImage();
    BufferedImage image = new BufferedImage(Math.max(icon.getIconWidth(), 1), Math.max(icon.getIconHeight(), 1), BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    icon.paintIcon(null, g, 0, 0);
    g.dispose();
    return image;
  }
  public static Icon getEmptyIcon(boolean showVisibility) { return com.intellij.util.ui.EmptyIcon.ICON_16; }
}
