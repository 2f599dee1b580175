// Stand-in for the host platform's point relative to a component.
package com.intellij.ui.awt;

import javax.swing.*;
import java.awt.*;
import java.awt.event.MouseEvent;

public class RelativePoint {
  private final Component myComponent;
  private final Point myPoint;
  public RelativePoint(Component component, Point point) { myComponent = component; myPoint = point; }
  public RelativePoint(MouseEvent event) { this(event.getComponent(), event.getPoint()); }
  public RelativePoint(Point screenPoint) { this(null, screenPoint); }
  public static RelativePoint fromScreen(Point screenPoint) { return new RelativePoint(screenPoint); }
  public static RelativePoint getCenterOf(JComponent c) { return new RelativePoint(c, new Point(c.getWidth() / 2, c.getHeight() / 2)); }
  public static RelativePoint getSouthWestOf(JComponent c) { return new RelativePoint(c, new Point(0, c.getHeight())); }
  public static RelativePoint getNorthWestOf(JComponent c) { return new RelativePoint(c, new Point(0, 0)); }
  public static RelativePoint getSouthEastOf(JComponent c) { return new RelativePoint(c, new Point(c.getWidth(), c.getHeight())); }
  /**
   * Returns the component as given; the platform class returns the root it converted the point
   * into, and keeps the given one for getOriginalComponent.
   */
  public Component getComponent() { return myComponent; }
  public Point getPoint() { return myPoint; }
  public Component getOriginalComponent() { return myComponent; }
  public Point getOriginalPoint() { return myPoint; }
  public Point getScreenPoint() {
    Point p = new Point(myPoint);
    if (myComponent != null && myComponent.isShowing()) SwingUtilities.convertPointToScreen(p, myComponent);
    return p;
  }
  public Point getPoint(Component c) {
    Point p = getScreenPoint();
    if (c != null && c.isShowing()) SwingUtilities.convertPointFromScreen(p, c);
    return p;
  }
}
