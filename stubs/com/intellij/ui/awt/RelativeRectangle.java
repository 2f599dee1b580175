// Stand-in for the host platform's rectangle relative to a component.
package com.intellij.ui.awt;

import javax.swing.*;
import java.awt.*;

public class RelativeRectangle {
  private final RelativePoint myPoint;
  private final Dimension myDimension;
  public RelativeRectangle(JComponent c) { this(c, new Rectangle(c.getSize())); }
  public RelativeRectangle(Component c, Rectangle r) { myPoint = new RelativePoint(c, r.getLocation()); myDimension = r.getSize(); }
  public RelativeRectangle(RelativePoint point, Dimension d) { myPoint = point; myDimension = d; }
  public Rectangle getScreenRectangle() { return new Rectangle(myPoint.getScreenPoint(), myDimension); }
  public Component getComponent() { return myPoint.getComponent(); }
  public Point getPoint() { return myPoint.getPoint(); }
  public Dimension getDimension() { return myDimension; }
}
