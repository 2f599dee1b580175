// Stand-in for the host platform's placement details of a hint.
package com.intellij.ui;

import java.awt.*;
import java.awt.event.MouseEvent;

public class HintHint {
  private final Component myOriginalComponent;
  private final Point myOriginalPoint;
  private boolean myAwtTooltip;
  public HintHint(Component originalComponent, Point originalPoint) { myOriginalComponent = originalComponent; myOriginalPoint = originalPoint; }
  public HintHint(MouseEvent e) { this(e.getComponent(), e.getPoint()); }
  public Component getOriginalComponent() { return myOriginalComponent; }
  public Point getOriginalPoint() { return myOriginalPoint; }
  public HintHint setAwtTooltip(boolean awtTooltip) { myAwtTooltip = awtTooltip; return this; }
  public boolean isAwtTooltip() { return myAwtTooltip; }
  private java.awt.Font myFont;
  public java.awt.Font getFont() { return myFont; }
  public void setFont(java.awt.Font font) { myFont = font; }
}
