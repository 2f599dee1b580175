// Stand-in for the host platform's line border with rounded corners.
package com.intellij.ui;

import javax.swing.border.LineBorder;
import java.awt.*;

public class RoundedLineBorder extends LineBorder {
  private final int myArcSize;
  public RoundedLineBorder(Color color, int arcSize) { this(color, arcSize, 1); }
  public RoundedLineBorder(Color color, int arcSize, int thickness) { super(color, thickness); myArcSize = arcSize; }
  @Override public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    Graphics2D g2 = (Graphics2D)g.create();
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setColor(getLineColor());
    for (int i = 0; i < getThickness(); i++) g2.drawRoundRect(x + i, y + i, width - 2 * i - 1, height - 2 * i - 1, myArcSize, myArcSize);
    g2.dispose();
  }
}
