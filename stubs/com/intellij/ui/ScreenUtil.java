// Stand-in for the host platform's screen geometry helpers.
package com.intellij.ui;

import java.awt.*;

public class ScreenUtil {
  public static GraphicsDevice getScreenDevice(Rectangle bounds) {
    if (GraphicsEnvironment.isHeadless()) return null;
    GraphicsDevice best = null; long bestArea = -1;
    for (GraphicsDevice d : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
      Rectangle i = d.getDefaultConfiguration().getBounds().intersection(bounds);
      long area = i.isEmpty() ? 0 : (long)i.width * i.height;
      if (area > bestArea) { bestArea = area; best = d; }
    }
    return best;
  }
  public static Rectangle getScreenRectangle(Point p) {
    if (GraphicsEnvironment.isHeadless()) return new Rectangle(0, 0, 1024, 768);
    for (GraphicsDevice d : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
      // Full device bounds are used here. The platform takes screen insets, such as a taskbar, out
      // of the rectangle.
      Rectangle b = d.getDefaultConfiguration().getBounds();
      if (b.contains(p)) return b;
    }
    return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().getBounds();
  }
  public static Rectangle getScreenRectangle(int x, int y) { return getScreenRectangle(new Point(x, y)); }
  public static void fitToScreen(Rectangle r) {
    Rectangle s = getScreenRectangle(r.getLocation());
    r.width = Math.min(r.width, s.width); r.height = Math.min(r.height, s.height);
    r.x = Math.max(s.x, Math.min(r.x, s.x + s.width - r.width));
    r.y = Math.max(s.y, Math.min(r.y, s.y + s.height - r.height));
  }
}
