// Stand-in for the host platform's drop shadow and border of notification balloons.
package com.intellij.ui;

import javax.swing.*;
import java.awt.*;

public class NotificationBalloonShadowBorderProvider implements BalloonImpl.ShadowBorderProvider {
  private static final int SHADOW = 4;
  protected final Color myFillColor;
  protected final Color myBorderColor;
  public NotificationBalloonShadowBorderProvider(Color fillColor, Color borderColor) { myFillColor = fillColor; myBorderColor = borderColor; }
  @Override public Insets getInsets() { return new Insets(SHADOW, SHADOW, SHADOW, SHADOW); }
  @Override public void paintShadow(JComponent component, Graphics g) {
    int w = component.getWidth(), h = component.getHeight();
    for (int i = 0; i < SHADOW; i++) {
      g.setColor(new Color(0, 0, 0, 10 + 8 * i));
      g.drawRoundRect(i, i, w - 2 * i - 1, h - 2 * i - 1, 8, 8);
    }
    g.setColor(myFillColor);
    g.fillRect(SHADOW, SHADOW, w - 2 * SHADOW, h - 2 * SHADOW);
    paintBorder(new Rectangle(SHADOW, SHADOW, w - 2 * SHADOW - 1, h - 2 * SHADOW - 1), (Graphics2D)g);
  }
  @Override public void paintBorder(Rectangle bounds, Graphics2D g) { g.setColor(myBorderColor); g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height); }
  /**
   * Draws nothing here; the platform provider paints the balloon's pointer toward the target.
   */
  @Override public void paintPointingShape(Rectangle bounds, Point pointTarget, Object position, Graphics2D g) { }
}
